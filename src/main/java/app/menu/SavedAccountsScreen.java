package app.menu;

import app.core.AppController;
import app.core.Platform;
import y1.d_2;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.model.DonateAccount;
import v1.f_2;
import v1.k_2;
import app.ui.Button;
import app.ui.StyledLabel;
import o1.p_2;
import java.util.List;

public final class SavedAccountsScreen extends SearchListScreen {

    public SavedAccountsScreen() {
        super(LocalizedText.SAVED_ACCOUNTS, false);
    }

    private String formatAccountLabel(DonateAccount account) {
        String name = account.getMasterName();
        if (name == null || name.length() == 0) {
            return account.getId();
        }
        if (name.length() > 12) {
            name = name.substring(0, 12) + "...";
        }
        return name + " (" + account.getId() + ")";
    }

    @Override
    protected void populateList() {
        final List<DonateAccount> savedAccounts = AppController.getSettings().getAccounts();
        String activeAccountId = null;
        if (AppController.getProfile().hasAccounts()) {
            activeAccountId = AppController.getSettings().getCurrentAccountId();
        }

        float deleteBtnWidth = TextureAsset.DELETE.getTexture().getWidth() + 70;
        int addedCount = 0;

        for (final DonateAccount account : savedAccounts) {
            if (activeAccountId != null && activeAccountId.equals(account.getId())) {
                continue;
            }

            final StyledLabel accountLabel = new StyledLabel(
                    formatAccountLabel(account),
                    FontStyle.GAME, 36,
                    Palette.GREEN_MID,
                    TextureAsset.SPINNER2.getTexture(),
                    screen.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2,
                    0);
            accountLabel.setUnderlined(false);
            accountLabel.setIndent((int) deleteBtnWidth + 136);
            accountLabel.setOffsetX((int) (-deleteBtnWidth));

            String avatarUrl = account.getNote();
            final Button avatarBtn = new Button(TextureAsset.DONATE_USER_ICON.getTexture());
            avatarBtn.setSize(76, 76);
            avatarBtn.setX(40);

            if (avatarUrl != null && avatarUrl.length() > 0) {
                final String avUrl = avatarUrl;
                p_2 loaded = AppController.getSkinManager().loadTextureByUrl(avUrl);
                if (loaded != null) {
                    avatarBtn.setTexture(loaded);
                }
                avatarBtn.setTextureLoader(new Runnable() {
                    @Override
                    public void run() {
                        p_2 t = AppController.getSkinManager().loadTextureByUrl(avUrl);
                        if (t != null) {
                            avatarBtn.setTexture(t);
                        }
                    }
                });
            }
            accountLabel.addActor(avatarBtn);

            final Button removeBtn = new Button(TextureAsset.DELETE.getTexture());
            removeBtn.setX(TextureAsset.SPINNER2.getTexture().getWidth()
                    - TextureAsset.DELETE.getTexture().getWidth()
                    - 50);
            removeBtn.setY((TextureAsset.SPINNER2.getTexture().getHeight()
                    - TextureAsset.DELETE.getTexture().getHeight()) / 2);
            accountLabel.addActor(removeBtn);

            searchList.add(accountLabel);
            searchList.row();
            addedCount++;

            accountLabel.addListener(new d_2() {
                @Override
                public void clicked(final k_2 ev, final float x, final float y) {
                    f_2 target = ev.getTarget();
                    if (target != null) {
                        if (target == removeBtn) {
                            return;
                        }
                        if (removeBtn.isAncestor(target)) {
                            return;
                        }
                    }

                    SavedAccountsScreen.this.remove();
                    if (AppController.getDialogs().getChat() != null) {
                        AppController.getDialogs().getChat().openChat(account.getId(), account.getPassword());
                    }
                    if (AppController.getSettings().isAutoLogin()) {
                        AppController.getProfile().loginWith(account.getId(), account.getPassword(), false);
                    } else {
                        AppController.getProfile().addAccount(account.getId(), account.getPassword(), false);
                    }
                }
            });

            removeBtn.addListener(new d_2() {
                @Override
                public void clicked(final k_2 event, final float x, final float y) {
                    AppController.getDialogs().showConfirm(
                            LocalizedText.REMOVE_ACCOUNT_TITLE.localizedText(),
                            account.getDisplayName() + "\n"
                                    + LocalizedText.REMOVE_ACCOUNT_QUESTION.localizedText(),
                            LocalizedText.YES.localizedText(),
                            LocalizedText.CANCEL.localizedText(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    AppController.getSettings().removeAccount(account.getId());
                                    accountLabel.remove();
                                    relayout();
                                    AppController.getDialogs().hideDialog();
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    AppController.getDialogs().hideDialog();
                                }
                            },
                            null);
                }
            });
        }

        if (addedCount == 0) {
            final StyledLabel emptyNote = new StyledLabel(
                    LocalizedText.NO_SAVED_ACCOUNTS.localizedText(),
                    FontStyle.GAME, 30,
                    Palette.GREEN_MID,
                    TextureAsset.SPINNER2.getTexture(),
                    screen.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2,
                    0);
            emptyNote.setUnderlined(false);
            searchList.add(emptyNote);
            searchList.row();
        }
    }

    /** Closes the list (on a back press). */
    public void collapse() {
        dismiss();
    }

    @Override
    public void act(final float delta) {
        super.act(delta);

        glow.setPosition(-100, -100);
        glow.setSize(screen.j + 200, screen.k + 200);

        titleLabel.setPosition(
                screen.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2,
                screen.k - TextureAsset.SPINNER1.getTexture().getHeight() - 20);

        scrollPane.setX(screen.a.e - TextureAsset.SPINNER2.getTexture().getWidth() / 2);
        scrollPane.setWidth(TextureAsset.SPINNER2.getTexture().getWidth());

        scrollPane.setHeight(Math.min(searchList.getPrefHeight(), screen.k - 135));
        scrollPane.setY(titleLabel.getY()
                - Math.min(searchList.getPrefHeight(), screen.k - 135)
                + 1);

        bottomSpinner.setPosition(screen.a.e - TextureAsset.SPINNER3.getTexture().getWidth() / 2,
                scrollPane.getY() - TextureAsset.SPINNER3.getTexture().getHeight() + 1);

        if (Platform.isDesktop()) {
            AppController.getDialogs().getOverlay().setScrollFocus(scrollPane);
        }
    }
}
