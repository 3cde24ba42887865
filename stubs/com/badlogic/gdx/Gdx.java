// Stand-in for libGDX's Gdx under its real name com.badlogic.gdx.Gdx: a thin holder whose fields are those of h1.h_2 (set by h1.h_2.set).
package com.badlogic.gdx;

import gdx.Graphics;
import h1.Application;
import h1.Files;
import h1.GL20;
import h1.p_2;

public final class Gdx {
    public static Application app;
    public static Graphics graphics;
    public static Input input;
    public static Files files;
    public static p_2 net;
    public static GL20 gl;

    private Gdx() {
    }
}
