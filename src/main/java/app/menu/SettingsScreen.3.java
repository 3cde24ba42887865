package app.menu;

import app.core.AppController;
import app.core.Platform;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import java.util.Iterator;
import v1.f_2;
import v1.j_2;
import x1.m_2;
import x1.o_2;
import z1.c_2;

public final class SettingsScreen extends j_2 {

    private static final float MIN_ROW_WIDTH = 535.0F;
    private static final float SECTION_IMAGE_WIDTH = 525.0F;
    private static final float SECTION_IMAGE_HEIGHT = 50.0F;
    private static final float SPACE_XS = 5.0F;
    private static final float SPACE_SM = 10.0F;
    private static final float SPACE_BLOCK = 30.0F;
    private static final float SPACE_CAPTURE = 45.0F;
    private TextLabel optionHeader2;
    private CheckBox extraRowToggle1;
    private TextLabel footerHeader4;
    private CheckBox extraRowToggle2;
    private CheckBox extraRowToggle3;
    private CheckBox extraRowToggle4;
    private CheckBox extraRowToggle5;
    protected Button optionButton;
    private CheckBox extraRowToggle6;
    private CheckBox extraRowToggle7;
    protected Button controlButton;
    private CheckBox extraRowToggle8;
    private CheckBox extraRowToggle9;
    private CheckBox option20;
    private CheckBox extraRowToggle10;
    private CheckBox controlOption7;
    private CheckBox option21;
    private CheckBox extraRowToggle11;
    private CheckBox controlOption8;
    private CheckBox option4;
    private CheckBox option25;
    private CheckBox extraRowToggle12;
    private CheckBox controlOption9;
    private CheckBox option5;
    private CheckBox option26;
    private CheckBox extraRowToggle13;
    private CheckBox controlOption10;
    private CheckBox option6;
    private m_2 previewActor;
    private StyledLabel extraRowLabel1;
    private CheckBox controlOption11;
    private CheckBox option7;
    private StyledLabel extraRowLabel2;
    protected o_2 contentTable;
    private CheckBox footerOption5;
    private StyledLabel extraRowLabel3;
    private CheckBox option8;
    private CheckBox sideOption12;
    private StyledLabel extraRowLabel4;
    private CheckBox controlOption5;
    private StyledLabel extraRowLabel5;
    private CheckBox footerOption1;
    private StyledLabel extraRowLabel6;
    private CheckBox footerOption2;
    private StyledLabel extraRowLabel7;
    private CheckBox option9;
    private CheckBox controlOption20;
    private StyledLabel extraRowLabel8;
    private CheckBox option10;
    private CheckBox option3;
    private StyledLabel extraRowLabel9;
    private CheckBox option11;
    private CheckBox controlOption21;
    private StyledLabel extraRowLabel10;
    private CheckBox controlOption1;
    private CheckBox option12;
    private CheckBox controlOption22;
    private StyledLabel extraRowLabel11;
    private CheckBox controlOption2;
    private CheckBox option13;
    private CheckBox controlOption23;
    private StyledLabel extraRowLabel12;
    private CheckBox controlOption3;
    private CheckBox controlOption6;
    private CheckBox controlOption24;
    private StyledLabel extraRowLabel13;
    private CheckBox controlOption18;
    private CheckBox footerOption6;
    private CheckBox controlOption25;
    private StyledLabel rowLabel1;
    private TextLabel infoHeader;
    private CheckBox controlOption4;
    private CheckBox option14;
    private StyledLabel rowLabel2;
    private TextLabel controlHeader1;
    private CheckBox option15;
    private StyledLabel rowLabel3;
    private CheckBox option16;
    private StyledLabel rowLabel4;
    private TextLabel controlHeader3;
    private CheckBox option17;
    private StyledLabel rowLabel5;
    private TextLabel controlHeader4;
    private CheckBox controlOption12;
    private CheckBox option23;
    private StyledLabel rowLabel6;
    private TextLabel footerHeader2;
    private CheckBox controlOption13;
    private CheckBox option22;
    private StyledLabel rowLabel7;
    private TextLabel optionHeader1;
    private CheckBox controlOption16;
    private CheckBox option24;
    private StyledLabel rowLabel8;
    private TextLabel optionHeader3;
    private CheckBox controlOption17;
    private CheckBox footerOption9;
    private StyledLabel rowLabel9;
    private CheckBox footerOption3;
    private CheckBox footerOption10;
    private StyledLabel rowLabel10;
    private TextLabel footerHeader3;
    private CheckBox footerOption4;
    private CheckBox rowToggle1;
    private StyledLabel rowLabel11;
    private TextLabel rowsHeader;
    private CheckBox option1;
    private CheckBox rowToggle2;
    private StyledLabel rowLabel12;
    private TextLabel extraRowsHeader;
    private CheckBox option2;
    private CheckBox controlOption19;
    private CheckBox rowToggle3;
    private StyledLabel rowLabel13;
    private CheckBox infoOption1;
    private CheckBox controlOption14;
    private CheckBox rowToggle4;
    private StyledLabel rowLabel14;
    private TextLabel controlHeader5;
    private CheckBox infoOption2;
    private CheckBox controlOption15;
    private CheckBox rowToggle5;
    private StyledLabel rowLabel15;
    private TextLabel footerHeader5;
    private CheckBox infoOption3;
    private CheckBox option27;
    private CheckBox rowToggle6;
    private StyledLabel controlLabel;
    private CheckBox infoOption4;
    private CheckBox footerOption7;
    private CheckBox rowToggle7;
    private TextLabel controlHeader6;
    private CheckBox infoOption5;
    private CheckBox footerOption8;
    private CheckBox rowToggle8;
    private CheckBox infoOption6;
    private CheckBox option18;
    private CheckBox rowToggle9;
    private TextLabel optionHeader4;
    private CheckBox option19;
    private CheckBox footerOption11;
    private CheckBox rowToggle10;
    private TextLabel footerHeader1;
    private CheckBox rowToggle11;
    private TextLabel controlHeader2;
    private CheckBox rowToggle12;
    private CheckBox rowToggle13;
    private CheckBox rowToggle14;
    private CheckBox rowToggle15;
    private CheckBox controlOption26;
    private boolean advancedEnabled = AppController.getSettings().isAdvancedEnabled();

    private void layoutRowPairs() {
        final j_2 rowPair1 = new j_2();
        rowPair1.S0(this.rowToggle1);
        rowPair1.S0(this.rowLabel1);
        rowPair1.r0(this.rowToggle1.A());
        final j_2 rowPair6 = new j_2();
        rowPair6.S0(this.rowToggle6);
        rowPair6.S0(this.rowLabel6);
        rowPair6.r0(this.rowToggle6.A());
        final j_2 rowPair7 = new j_2();
        rowPair7.S0(this.rowToggle7);
        rowPair7.S0(this.rowLabel7);
        rowPair7.r0(this.rowToggle7.A());
        final j_2 rowPair3 = new j_2();
        rowPair3.S0(this.rowToggle3);
        rowPair3.S0(this.rowLabel3);
        rowPair3.r0(this.rowToggle3.A());
        final j_2 rowPair2 = new j_2();
        rowPair2.S0(this.rowToggle2);
        rowPair2.S0(this.rowLabel2);
        rowPair2.r0(this.rowToggle2.A());
        final j_2 rowPair4 = new j_2();
        rowPair4.S0(this.rowToggle4);
        rowPair4.S0(this.rowLabel4);
        rowPair4.r0(this.rowToggle4.A());
        final j_2 rowPair5 = new j_2();
        rowPair5.S0(this.rowToggle5);
        rowPair5.S0(this.rowLabel5);
        rowPair5.r0(this.rowToggle5.A());
        final j_2 rowPair8 = new j_2();
        rowPair8.S0(this.rowToggle8);
        rowPair8.S0(this.rowLabel8);
        rowPair8.r0(this.rowToggle8.A());
        final j_2 rowPair9 = new j_2();
        rowPair9.S0(this.rowToggle9);
        rowPair9.S0(this.rowLabel9);
        rowPair9.r0(this.rowToggle9.A());
        final j_2 rowPair10 = new j_2();
        rowPair10.S0(this.rowToggle10);
        rowPair10.S0(this.rowLabel10);
        rowPair10.r0(this.rowToggle10.A());
        final j_2 rowPair11 = new j_2();
        rowPair11.S0(this.rowToggle11);
        rowPair11.S0(this.rowLabel11);
        rowPair11.r0(this.rowToggle11.A());
        final j_2 rowPair13 = new j_2();
        rowPair13.S0(this.rowToggle13);
        rowPair13.S0(this.rowLabel13);
        rowPair13.r0(this.rowToggle13.A());
        final j_2 rowPair14 = new j_2();
        rowPair14.S0(this.rowToggle14);
        rowPair14.S0(this.rowLabel14);
        rowPair14.r0(this.rowToggle14.A());
        final j_2 rowPair12 = new j_2();
        rowPair12.S0(this.rowToggle12);
        rowPair12.S0(this.rowLabel12);
        rowPair12.r0(this.rowToggle12.A());
        final j_2 rowPair15 = new j_2();
        rowPair15.S0(this.rowToggle15);
        rowPair15.S0(this.rowLabel15);
        rowPair15.r0(this.rowToggle15.A());
        final j_2 extraRowPair1 = new j_2();
        extraRowPair1.S0(this.extraRowToggle1);
        extraRowPair1.S0(this.extraRowLabel1);
        extraRowPair1.r0(this.extraRowToggle1.A());
        final j_2 extraRowPair2 = new j_2();
        extraRowPair2.S0(this.extraRowToggle2);
        extraRowPair2.S0(this.extraRowLabel2);
        extraRowPair2.r0(this.extraRowToggle2.A());
        final j_2 extraRowPair3 = new j_2();
        extraRowPair3.S0(this.extraRowToggle3);
        extraRowPair3.S0(this.extraRowLabel3);
        extraRowPair3.r0(this.extraRowToggle3.A());
        final j_2 extraRowPair4 = new j_2();
        extraRowPair4.S0(this.extraRowToggle4);
        extraRowPair4.S0(this.extraRowLabel4);
        extraRowPair4.r0(this.extraRowToggle4.A());
        final j_2 extraRowPair5 = new j_2();
        extraRowPair5.S0(this.extraRowToggle5);
        extraRowPair5.S0(this.extraRowLabel5);
        extraRowPair5.r0(this.extraRowToggle5.A());
        final j_2 extraRowPair6 = new j_2();
        extraRowPair6.S0(this.extraRowToggle6);
        extraRowPair6.S0(this.extraRowLabel6);
        extraRowPair6.r0(this.extraRowToggle6.A());
        final j_2 extraRowPair7 = new j_2();
        extraRowPair7.S0(this.extraRowToggle7);
        extraRowPair7.S0(this.extraRowLabel7);
        extraRowPair7.r0(this.extraRowToggle7.A());
        final j_2 extraRowPair8 = new j_2();
        extraRowPair8.S0(this.extraRowToggle8);
        extraRowPair8.S0(this.extraRowLabel8);
        extraRowPair8.r0(this.extraRowToggle8.A());
        final j_2 extraRowPair9 = new j_2();
        extraRowPair9.S0(this.extraRowToggle9);
        extraRowPair9.S0(this.extraRowLabel9);
        extraRowPair9.r0(this.extraRowToggle9.A());
        final j_2 extraRowPair10 = new j_2();
        extraRowPair10.S0(this.extraRowToggle10);
        extraRowPair10.S0(this.extraRowLabel10);
        extraRowPair10.r0(this.extraRowToggle10.A());
        final j_2 extraRowPair11 = new j_2();
        extraRowPair11.S0(this.extraRowToggle11);
        extraRowPair11.S0(this.extraRowLabel11);
        extraRowPair11.r0(this.extraRowToggle11.A());
        final j_2 extraRowPair12 = new j_2();
        extraRowPair12.S0(this.extraRowToggle12);
        extraRowPair12.S0(this.extraRowLabel12);
        extraRowPair12.r0(this.extraRowToggle12.A());
        final j_2 extraRowPair13 = new j_2();
        extraRowPair13.S0(this.extraRowToggle13);
        extraRowPair13.S0(this.extraRowLabel13);
        extraRowPair13.r0(this.extraRowToggle13.A());

        contentTable.s1(this.rowsHeader).a(8).n(SPACE_SM);
        contentTable.R1();

        contentTable.s1(rowPair1).a(8);
        contentTable.R1();
        contentTable.s1(rowPair3).a(8);
        contentTable.R1();
        contentTable.s1(rowPair7).a(8);
        contentTable.R1();
        contentTable.s1(rowPair6).a(8);
        contentTable.R1();
        contentTable.s1(rowPair2).a(8);
        contentTable.R1();
        contentTable.s1(rowPair4).a(8);
        contentTable.R1();
        contentTable.s1(rowPair5).a(8);
        contentTable.R1();
        contentTable.s1(rowPair8).a(8);
        contentTable.R1();
        contentTable.s1(rowPair9).a(8);
        contentTable.R1();
        contentTable.s1(rowPair10).a(8);
        contentTable.R1();
        contentTable.s1(rowPair11).a(8);
        contentTable.R1();
        contentTable.s1(rowPair13).a(8);
        contentTable.R1();
        contentTable.s1(rowPair14).a(8);
        contentTable.R1();
        contentTable.s1(rowPair15).a(8);
        contentTable.R1();
        contentTable.s1(rowPair12).a(8);
        contentTable.R1();

        contentTable.s1(this.extraRowsHeader).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        if (!AppController.getSettings().isAndroid()) {
            contentTable.s1(extraRowPair1).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair2).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair13).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair12).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair3).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair4).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair5).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair6).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair7).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair8).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair9).a(8);
            contentTable.R1();
            contentTable.s1(extraRowPair10).a(8);
            contentTable.R1();
        }
        contentTable.s1(extraRowPair11).a(8);
        contentTable.R1();
    }

    private void layoutControlGroups() {
        if (!AppController.getSettings().isAndroid()) {
            contentTable.s1(this.controlHeader1).a(8).n(SPACE_SM);
            contentTable.R1();
            contentTable.s1(this.controlOption1).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption2).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption3).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption4).a(8).n(SPACE_XS);
            contentTable.R1();
            contentTable.s1(this.controlOption5).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption6).a(8);
            contentTable.R1();
            contentTable.s1(this.controlHeader2).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.controlOption7).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption8).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption9).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption10).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption11).a(8);
            contentTable.R1();
            contentTable.s1(this.controlHeader3).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.controlOption12).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption13).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption14).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption15).a(8);
            contentTable.R1();
            contentTable.s1(this.controlHeader4).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.controlOption16).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption17).a(8);
            contentTable.R1();
        }

        if (AppController.getSettings().isAndroid()) {
            contentTable.s1(this.controlHeader1).a(8).n(SPACE_SM);
            contentTable.R1();
            contentTable.s1(this.controlOption2).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption18).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption19).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption14).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption15).a(8);
            contentTable.R1();
            contentTable.s1(this.controlButton).a(8).n(SPACE_SM).k(5.0F);
            contentTable.R1();
        }

        contentTable.s1(this.controlHeader5).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.controlOption20).a(8);
        contentTable.R1();

        AppController.getSettings().isAndroid();
        if (!AppController.getSettings().isAndroid()) {
            final j_2 controlRowPair = new j_2();
            controlRowPair.S0(this.controlOption26);
            controlRowPair.S0(this.controlLabel);
            controlRowPair.r0(this.controlLabel.A());
            contentTable.s1(this.controlHeader6).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.controlOption21).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption22).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption23).a(8);
            contentTable.R1();
            contentTable.s1(this.controlOption24).a(8).n(SPACE_SM);
            contentTable.R1();
            contentTable.s1(this.controlOption25).a(8);
            contentTable.R1();
            contentTable.s1(controlRowPair).a(8).n(SPACE_SM);
            contentTable.R1();
        }
    }

    private void layoutOptionButtons() {
        contentTable.s1(this.optionHeader1).a(8).n(SPACE_SM);
        contentTable.R1();
        contentTable.s1(this.option1).a(8);
        contentTable.R1();
        contentTable.s1(this.option2).a(8);
        contentTable.R1();
        contentTable.s1(this.option3).a(8);
        contentTable.R1();

        contentTable.s1(this.optionHeader2).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.option4).a(8);
        contentTable.R1();
        if (Platform.isDesktop()) {
            contentTable.s1(this.option5).a(8);
            contentTable.R1();
        }
        contentTable.s1(this.option6).a(8);
        contentTable.R1();
        contentTable.s1(this.option7).a(8);
        contentTable.R1();
        contentTable.s1(this.option8).a(8);
        contentTable.R1();
        contentTable.s1(this.option9).a(8);
        contentTable.R1();
        contentTable.s1(this.option10).a(8);
        contentTable.R1();
        contentTable.s1(this.option11).a(8);
        contentTable.R1();
        contentTable.s1(this.option12).a(8);
        contentTable.R1();
        contentTable.s1(this.option13).a(8);
        contentTable.R1();
        contentTable.s1(this.option14).a(8);
        contentTable.R1();
        contentTable.s1(this.option15).a(8);
        contentTable.R1();
        contentTable.s1(this.option16).a(8);
        contentTable.R1();
        contentTable.s1(this.option17).a(8);
        contentTable.R1();
        contentTable.s1(this.option18).a(8);
        contentTable.R1();

        contentTable.s1(this.optionHeader3).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.option19).a(8);
        contentTable.R1();
        contentTable.s1(this.option20).a(8);
        contentTable.R1();
        contentTable.s1(this.option21).a(8);
        contentTable.R1();

        contentTable.s1(this.optionButton).a(8).l(SPACE_CAPTURE);
        contentTable.R1();

        if (AppController.getSettings().isAndroid()) {
            contentTable.s1(this.option22).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.option23).a(8);
            contentTable.R1();
            contentTable.s1(this.option24).a(8);
            contentTable.R1();

            contentTable.s1(this.optionHeader4).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.option25).a(8);
            contentTable.R1();
            contentTable.s1(this.option26).a(8);
            contentTable.R1();
            contentTable.s1(this.option27).a(8).k(SPACE_SM);
            contentTable.R1();
            this.option27.setChecked(AppController.getSettings().getMobileOptionState());
        }
    }

    private void layoutFooterButtons() {
        contentTable.s1(this.footerHeader1).a(8).n(SPACE_SM);
        contentTable.R1();
        contentTable.s1(this.previewActor).a(8).u(SECTION_IMAGE_WIDTH).g(SECTION_IMAGE_HEIGHT).k(SPACE_SM);
        contentTable.R1();
        contentTable.s1(this.footerOption1).a(8);
        contentTable.R1();
        if (!AppController.getSettings().isAndroid()) {
            contentTable.s1(this.footerOption2).a(8);
            contentTable.R1();
        }

        contentTable.s1(this.footerHeader2).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.footerOption3).a(8);
        contentTable.R1();
        contentTable.s1(this.footerOption4).a(8);
        contentTable.R1();

        if (!AppController.getSettings().isAndroid()) {
            contentTable.s1(this.footerHeader3).a(8).n(SPACE_BLOCK);
            contentTable.R1();
            contentTable.s1(this.footerOption5).a(8);
            contentTable.R1();
        }

        contentTable.s1(this.footerHeader4).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.footerOption6).a(8);
        contentTable.R1();
        contentTable.s1(this.footerOption7).a(8);
        contentTable.R1();
        contentTable.s1(this.footerOption8).a(8);
        contentTable.R1();
        this.footerOption7.setChecked(AppController.getSettings().getFooterOptionState());

        contentTable.s1(this.footerHeader5).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.footerOption9).a(8);
        contentTable.R1();
        contentTable.s1(this.footerOption10).a(8);
        contentTable.R1();
        contentTable.s1(this.footerOption11).a(8);
        contentTable.R1();
    }

    private void layoutFooterLabels() {
        contentTable.s1(this.infoHeader).a(8).n(SPACE_SM);
        contentTable.R1();
        contentTable.s1(this.infoOption1).a(8);
        contentTable.R1();
        contentTable.s1(this.infoOption2).a(8);
        contentTable.R1();
        contentTable.s1(this.infoOption3).a(8);
        contentTable.R1();
        contentTable.s1(this.infoOption4).a(8);
        contentTable.R1();
        contentTable.s1(this.infoOption5).a(8);
        contentTable.R1();
        contentTable.s1(this.infoOption6).a(8);
        contentTable.R1();
        if (!this.advancedEnabled) {
            contentTable.s1(this.footerOption8).a(8).n(SPACE_BLOCK);
            contentTable.R1();
        }
    }

    private void layoutSideButtons() {
        contentTable.s1(this.sideHeader1).a(8).n(SPACE_SM);
        contentTable.R1();
        contentTable.s1(this.sideOption1).a(8);
        contentTable.R1();
        contentTable.s1(this.sideOption2).a(8);
        contentTable.R1();

        contentTable.s1(this.sideHeader2).a(8).n(SPACE_BLOCK);
        contentTable.R1();
        contentTable.s1(this.sideOption3).a(8).n(SPACE_XS);
        contentTable.R1();
        contentTable.s1(this.sideOption4).a(8);
        contentTable.R1();
        contentTable.s1(this.sideOption5).a(8);
        contentTable.R1();
        contentTable.s1(this.sideOption6).a(8);
        contentTable.R1();
        contentTable.s1(this.sideOption7).a(8);
        contentTable.R1();
        contentTable.s1(this.sideOption8).a(8);
        contentTable.R1();
        contentTable.s1(this.sideOption9).a(8);
        contentTable.R1();
        contentTable.s1(this.sideOption10).a(8);
        contentTable.R1();
        contentTable.s1(this.sideOption11).a(8);
        contentTable.R1();
        contentTable.s1(this.sideOption12).a(8);
        contentTable.R1();
        contentTable.s1(this.sideOption13).a(8);
        contentTable.R1();
    }

    private void layoutBanner() {
        contentTable.s1(this.bannerPanel.getActor()).a(8).n(SPACE_SM);
        contentTable.R1();
    }

    // Only settings toggles and section headers can be resized to a width.
    private void applyWidth(final f_2 actor, final float width) {
        if (actor instanceof CheckBox) {
            ((CheckBox) actor).fitToWidth(width);
        } else if (actor instanceof TextLabel) {
            ((TextLabel) actor).fitToWidth(width);
        }
    }

    // Gives every row the same width; inside a row pair, the toggle takes the space left beside the other widgets.
    private void equalizeRowWidths() {
        final Iterator rootIterator = this.contentTable.e1().iterator();
        while (rootIterator.hasNext()) {
            final f_2 rootChild = (f_2) rootIterator.next();
            float rowWidth = MIN_ROW_WIDTH;
            this.applyWidth(rootChild, MIN_ROW_WIDTH);
            if (rootChild instanceof j_2) {
                final c_2 rowChildren = ((j_2) rootChild).e1();
                final Iterator stage1 = rowChildren.iterator();

                while (stage1.hasNext()) {
                    final f_2 rowChild = (f_2) stage1.next();
                    if (!(rowChild instanceof CheckBox) && rowChild.N() > 0.0F)
                        rowWidth = Math.min(rowWidth, rowChild.N() - 10.0F);
                }

                final Iterator stage2 = rowChildren.iterator();
                while (stage2.hasNext()) {
                    final f_2 rowChild = (f_2) stage2.next();
                    this.applyWidth(rowChild, rowWidth - rowChild.N());
                }
            }
        }
    }

}
