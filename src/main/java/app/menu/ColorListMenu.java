/*
 * Lists every Settings.TeamColor as a labelled entry in the list inherited from SearchListScreen;
 * tapping one stores it as the team colour in the app settings and then calls f0 on the menu.
 */
package app.menu;

import app.core.AppController;
import app.core.Settings;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.StyledLabel;
import v1.k_2;
import y1.d_2;

public class ColorListMenu extends SearchListScreen {

    public ColorListMenu() {
        super(LocalizedText.CHOOSE_COLOR, false);
    }

    @Override
    protected void populateList() {
        // Entries follow the enum's declaration order, each followed by R1 on stage; color is
        // final so each tap listener keeps its own constant.
        for (final Settings.TeamColor color : Settings.TeamColor.values()) {
            StyledLabel button = new StyledLabel(color.toString(),
                    FontStyle.MENU, 40, Palette.GREEN_MID,
                    TextureAsset.SPINNER2.getTexture(),
                    viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2, 0);
            button.setUnderlined(false);
            stage.s1(button);
            stage.R1();
            button.m(new d_2() {
                @Override
                public void l(k_2 inputEvent, float v, float v2) {
                    AppController.getSettings().setTeamColor(color);
                    ColorListMenu.this.f0();
                }
            });
        }
    }
}
