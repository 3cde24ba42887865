package app.core;

// Rejects passwords that are easy to guess: short ones, one repeated character, or a plain run such as 123456 or abcdef.
public final class PasswordStrength {
    private static final int MIN_LENGTH = 6;

    private PasswordStrength() {
    }

    public static boolean isWeak(String password) {
        if (password == null || password.length() < MIN_LENGTH) {
            return true;
        }
        boolean same = true, ascending = true, descending = true;
        for (int i = 1; i < password.length(); i++) {
            int step = password.charAt(i) - password.charAt(i - 1);
            same &= step == 0;
            ascending &= step == 1;
            descending &= step == -1;
        }
        return same || ascending || descending;
    }
}
