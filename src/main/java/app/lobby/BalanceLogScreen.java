/*
 * Builds a scrolling list of balance-log rows from the profile's log and keeps the list's scroll
 * value in a static field across screen instances. show() builds the header widgets, creates
 * logContainer, and calls populateLog() to fill it. It then wraps logContainer in a ScrollPane and
 * restores savedScroll into it. populateLog() turns each BalanceLogEntry into one row, or into a
 * spacer plus several rows for skin-list entries, choosing labels and the coin icon by the entry's
 * type string. update() copies every nonzero logList.D1() value back into savedScroll, and
 * goBack() navigates back through AppController's getVpn().
 */
package app.lobby;

import app.core.AppController;
import app.core.Platform;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.model.BalanceLogEntry;
import app.model.StickerSet;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;

import n1.b_2;
import x1.ScrollPane;
import x1.o_2;
import z1.c_2;

public final class BalanceLogScreen extends BaseScreen {
  /**
   * Static, so the value outlives each screen instance; it is written by update() and read by
   * show() when it restores logList.
   */
  private static float savedScroll;

  private StyledLabel backButton;
  private StyledLabel titleLabel;
  private ScrollPane logList;
  private o_2 logContainer;
  private Button settingsButton;

  /**
   * Passing reset as true zeroes the shared savedScroll, so the next show() starts from 0. Passing
   * false keeps whatever value the last instance stored.
   */
  public BalanceLogScreen(final boolean reset) {
    if (reset) {
      BalanceLogScreen.savedScroll = 0;
    }
  }

  /**
   * Appends rows to logContainer, so show() must create logContainer before calling this. Every
   * row it adds is followed by logContainer.R1(). The time, type, title and cost labels sit at x
   * 30, 120, just after the type label, and 520.
   */
  private void populateLog() {
    final c_2<BalanceLogEntry> entries = AppController.getProfile().getBalanceLog();
    // With no log the method adds nothing, and logContainer stays empty.
    if (entries == null) {
      return;
    }
    // When entries.f is below 1, a single row showing BALANCE_LOG_32 is added, and the per-entry
    // loop is skipped.
    if (entries.f < 1) {
      final Button rowTwo = new Button(
        TextureAsset.SPINNER2.getTexture(),
        viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2f,
        0f
      );
      rowTwo.r0(25f);

      final TextLabel noLabel = new TextLabel(LocalizedText.BALANCE_LOG_32.localizedText(), FontStyle.GAME, 24f, Palette.GREEN_MID);
      noLabel.setPosition(30, rowTwo.getHeight() / 2f, 8);
      noLabel.setColor(b_2.m);
      rowTwo.addActor(noLabel);
      logContainer.add(rowTwo);
      logContainer.R1();
      return;
    }
    // Each entry builds rowTwo and its labels first, then runs a series of independent type checks
    // that overwrite texts, colours and the coin flag. Later checks win when more than one
    // matches.
    for (final BalanceLogEntry entry : entries) {
      final Button rowTwo = new Button(
        TextureAsset.SPINNER2.getTexture(),
        viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2f,
        0f
      );
      rowTwo.r0(25f);

      String timeLabel = String.valueOf(entry.getTime());
      // seconds elapsed since the entry was logged
      final int time = (int) (System.currentTimeMillis() / 1000) - entry.getTime();
      // Default for entries at least two days old: whole days followed by BALANCE_LOG_31. For
      // example, time 200000 gives 200000 / 86400 = 2, so the label reads "2 " plus that text.
      timeLabel = time / 86400 + " " + LocalizedText.BALANCE_LOG_31.localizedText();

      // The checks run from widest to narrowest, so the narrowest match wins. For example, 90000 s
      // keeps BALANCE_LOG_30, 5000 s ends on BALANCE_LOG_29, and 1200 s ends on BALANCE_LOG_28.
      if (time < 172800) {
        timeLabel = LocalizedText.BALANCE_LOG_30.localizedText();
      }
      if (time < 86400) {
        timeLabel = LocalizedText.BALANCE_LOG_29.localizedText();
      }
      if (time < 3600) {
        timeLabel = LocalizedText.BALANCE_LOG_28.localizedText();
      }

      final TextLabel time_2 = new TextLabel(timeLabel, FontStyle.GAME, 16f, Palette.GREEN_MID);
      time_2.setPosition(30, rowTwo.getHeight() / 2f, 8);
      time_2.setColor(b_2.m);
      String entryType = entry.getType();
      String entryTitle = entry.getTitle();

      // The raw type string is the fallback text for any type that none of the checks below
      // matches.
      final TextLabel type = new TextLabel(entryType, FontStyle.GAME, 16f, Palette.GREEN_MID);
      type.setPosition(120, rowTwo.getHeight() / 2f, 8);

      // The title shows "-" unless the entry has a title. Its position here is provisional,
      // because it is set again once the type text is final.
      final TextLabel title = new TextLabel("-", FontStyle.GAME, 16f, Palette.GREEN_MID, true);
      title.setPosition(type.getRealWidth() + 120 + 7, rowTwo.getHeight() + 25f, 8);
      if (entry.getTitle() != null) {
        title.setText(entry.getTitle());
      }
      // The cost likewise falls back to "-" when the entry has no cost.
      final TextLabel cost = new TextLabel("-", FontStyle.GAME, 16f, Palette.GREEN_MID);
      if (entry.getCost() != null) {
        cost.setText(entry.getCost());
      }
      cost.setPosition(520, rowTwo.getHeight() / 2f, 16);


      // coin decides whether a coin icon is drawn beside the cost. The branches that blank out the
      // cost set it to false.
      boolean coin = true;
      // These entries produce no row at all; continue skips every later step for them.
      if (entry.getType().equals("voucheract")) {
        continue;
      }
      // The title is replaced by a fixed mask string, and the cost is emptied with no coin icon.
      if (entry.getType().equals("master pass change")) {
        type.setText(LocalizedText.BALANCE_LOG_33.localizedText());
        title.setText("***.***.***.*");
        cost.setText("");
        coin = false;
      }
      if (entry.getType().equals("got invis time")) {
        type.setText(LocalizedText.BALANCE_LOG_1.localizedText());
        title.setText("");
      }
      if (entry.getType().equals("globalstatbg")) {
        type.setText(LocalizedText.BALANCE_LOG_2.localizedText());
      }
      if (entry.getType().equals("invisiblenick")) {
        type.setText(LocalizedText.BALANCE_LOG_3.localizedText());
      }
      if (entry.getType().equals("rotatingskin")) {
        type.setText(LocalizedText.BALANCE_LOG_4.localizedText());
      }
      if (entry.getType().equals("nickskin")) {
        type.setText(LocalizedText.BALANCE_LOG_5.localizedText());
      }
      if (entry.getType().equals("nickpass")) {
          type.setText(LocalizedText.BALANCE_LOG_6.localizedText());
      }
      if (entry.getType().equals("clanskin")) {
          type.setText(LocalizedText.BALANCE_LOG_7.localizedText());
      }
      if (entry.getType().equals("clanpass")) {
          type.setText(LocalizedText.BALANCE_LOG_8.localizedText());
      }
      if (entry.getType().equals("nickskinhd")) {
          type.setText(LocalizedText.BALANCE_LOG_9.localizedText());
      }
      if (entry.getType().equals("skin UPGRADE")) {
          type.setText(LocalizedText.BALANCE_LOG_10.localizedText());
      }
      if (entry.getType().equals("challenge win")) {
          type.setText(LocalizedText.BALANCE_LOG_11.localizedText());
      }
      if (entry.getType().equals("transparentnick set")) {
          type.setText(LocalizedText.BALANCE_LOG_12.localizedText());
      }
      if (entry.getType().equals("transparentnick change")) {
          type.setText(LocalizedText.BALANCE_LOG_121.localizedText());
      }
      // The title is swapped for a sticker set's display name when findStickerSet returns a set
      // for the entry title. Otherwise the raw entry title stays.
      if (entry.getType().equals("stickerset")) {
          type.setText(LocalizedText.BALANCE_LOG_13.localizedText());
          cost.setText(entry.getCost());
          final StickerSet stickerSet = AppController.getAccountManager().findStickerSet(entry.getTitle());
          if (stickerSet != null) {
             String showName = stickerSet.getTitle();
             // The set title is split on " / ". For example, "Alpha / Beta" yields ["Alpha",
             // "Beta"], so non-RU users see "Beta" and RU users see "Alpha" through the override
             // below.
             final String[] showNameArr = showName.split(" / ");

             if (showNameArr.length>1) {
                 showName = showNameArr[1];

             } else {
                 System.out.println("stickerSet.getTitle() 1 = " + entry.getTitle());
             }

              if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                  showName = showNameArr[0];
              }
             // Names over 23 characters are cut to their first 20 characters plus "...", giving 23
             // characters. A 25-character name ends up 23 long.
             if (showName.length() > 23) showName = showName.subSequence(0,20) + "...";

             title.setText(showName);
          }
      }
        // Uses the same name lookup and trimming as the stickerset branch, but prefixes the cost
        // with "+".
        if (entry.getType().equals("sellstickerset")) {
            type.setText(LocalizedText.BALANCE_LOG_13_1.localizedText());
            cost.setText("+" + entry.getCost());
            final StickerSet stickerSet = AppController.getAccountManager().findStickerSet(entry.getTitle());
            if (stickerSet != null) {
                String showName = stickerSet.getTitle();
                final String[] showNameArr = showName.split(" / ");


                if (showNameArr.length>1) {
                    showName = showNameArr[1];
                } else {
                    System.out.println("stickerSet.getTitle() 2 = " + entry.getTitle());
                }

                if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                    showName = showNameArr[0];
                }
                if (showName.length() > 23) showName = showName.subSequence(0,20) + "...";

                title.setText(showName);
            }
        }
        // Also uses the sticker-set name lookup, with a "+" cost.
        if (entry.getType().equals("cashback")) {
            type.setText(LocalizedText.BALANCE_LOG_14.localizedText());
            cost.setText("+" + entry.getCost());
            final StickerSet stickerSet = AppController.getAccountManager().findStickerSet(entry.getTitle());
            if (stickerSet != null) {
                String showName = stickerSet.getTitle();
                final String[] showNameArr = showName.split(" / ");

                if (showNameArr.length>1) {
                    showName = showNameArr[1];

                } else {
                    System.out.println("stickerSet.getTitle() 3 = " + entry.getTitle());
                }

                if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                    showName = showNameArr[0];
                }
                if (showName.length() > 23) showName = showName.subSequence(0,20) + "...";
                title.setText(showName);

            }
        }
        if (entry.getType().equals("percent")) {
            type.setText(LocalizedText.BALANCE_LOG_15.localizedText());
            title.setText("");
            cost.setText("+" + entry.getCost());
        }
        // Keeps the part before " : " and strips "linking". For example, "xlinking : y" becomes
        // "x".
        if (entry.getType().equals("accountlinking")) {
            type.setText(LocalizedText.BALANCE_LOG_40.localizedText());
            title.setText(entry.getTitle().split(" : ") [0].replace("linking", ""));
        }
        // Shows only the part before " : ". For RU users the English phrase "for 1 month" is
        // replaced by its Russian wording.
        if (entry.getType().equals("clanhouse")) {
            String showName = entry.getTitle().split(" : ")[0];
            if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                showName = showName.replace("for 1 month", "на 1 месяц");
            }
            title.setText(showName);
            type.setText(LocalizedText.BALANCE_LOG_38.localizedText());
        }
        if (entry.getType().equals("fine")) {
            title.setText("(" + entry.getTitle().split(" : ") [0] + ")");
            type.setText(LocalizedText.BALANCE_LOG_39.localizedText());
        }
      if (entry.getType().equals("monthly level reward")) {
          type.setText(LocalizedText.BALANCE_LOG_41.localizedText());
      }
      if (entry.getType().equals("daily coin reward")) {
          type.setText(LocalizedText.BALANCE_LOG_42.localizedText());
      }
      if (entry.getType().equals("payment bonus")) {
          type.setText(LocalizedText.BALANCE_LOG_43.localizedText());
      }
      if (entry.getType().equals("Daily Bonus")) {
          type.setText(LocalizedText.BALANCE_LOG_44.localizedText());
      }
        // The leading "to " becomes an arrow "--> ", so "to Bob" shows as "--> Bob". The sent
        // branch does the same.
        if (entry.getType().equals("transfer comission")) {
            type.setText(LocalizedText.BALANCE_LOG_16.localizedText());
            title.setText(entry.getTitle().replace("to ", "--> " ));
        }
        if (entry.getType().equals("item_comission")) {
            type.setText(LocalizedText.BALANCE_LOG_17.localizedText());
            title.setText(entry.getTitle().replace(" : ", " --> "));
        }
        if (entry.getType().equals("sent")) {
            type.setText(LocalizedText.BALANCE_LOG_18.localizedText());
            title.setText(entry.getTitle().replace("to ", "--> " ));
        }
        if (entry.getType().equals("recieved")) {
            type.setText(LocalizedText.BALANCE_LOG_19.localizedText());
            title.setText(entry.getTitle().replace("from ", "<-- "));
            cost.setText("+" + entry.getCost());
        }

        // After the " : " to " <-- " swap, titles over 41 characters are cut to 39 plus "...".
        // Such items show no cost and no coin.
        if (entry.getType().equals("item_recieved")) {
            type.setText(LocalizedText.BALANCE_LOG_20.localizedText());
            title.setText(entry.getTitle().replace(" : ", " <-- "));
            cost.setText("");
            coin = false;
            if (title.getText().toString().length() > 41) {
                title.setText(title.getText().subSequence(0,39) + "...");
            }
        }


      // PvP point entries put the points in the title and drop the cost and coin.
      if (entry.getType().equals("PvP match win")) {
          type.setText(LocalizedText.BALANCE_LOG_21.localizedText());
          title.setText("PvP-pts: +" + entry.getTitle());
          cost.setText("");
          coin = false;
      }
        if (entry.getType().equals("PvP balance purchase")) {
            type.setText(LocalizedText.BALANCE_LOG_22.localizedText());
            title.setText(" " + entry.getTitle());
        }
        if (entry.getType().equals("PvP balance sale")) {
            type.setText(LocalizedText.BALANCE_LOG_23.localizedText());
            title.setText(" " + entry.getTitle());
            cost.setText("+" + entry.getCost());
        }
        if (entry.getType().equals("PvP match stake taken")) {
            type.setText(LocalizedText.BALANCE_LOG_24.localizedText());
            title.setText("PvP-pts: " + entry.getTitle());
            cost.setText("");
            coin = false;
        }
        if (entry.getType().equals("PvP match lost")) {
            type.setText(LocalizedText.BALANCE_LOG_25.localizedText());
            title.setText("");
            cost.setText("");
            coin = false;
        }

        // This is the only type branch that tints the title as well as the type and cost teal.
        if (entry.getType().equals("Server Leader Reward")) {
            type.setText(LocalizedText.BALANCE_LOG_37.localizedText());
            cost.setText("+" + entry.getCost());
            title.setColor(Palette.TEAL);
            type.setColor(Palette.TEAL);
            cost.setColor(Palette.TEAL);
        }

        // These checks match on the exact title, whatever the type. They run after every type
        // branch, so they override its type text and clear the title.
        if ("from ID 1291881".equals(entry.getTitle())) {
            type.setText(LocalizedText.BALANCE_LOG_36.localizedText());
            title.setText("");
        }

        if ("from ID 1153205".equals(entry.getTitle())) {
            type.setText(LocalizedText.BALANCE_LOG_26.localizedText());
            title.setText("");
            type.setColor(Palette.TEAL);
            cost.setColor(Palette.TEAL);
        }

        if ("from ID 1084408".equals(entry.getTitle())) {
            type.setText(LocalizedText.BALANCE_LOG_27.localizedText());
            title.setText("");
            type.setColor(Palette.TEAL);
            cost.setColor(Palette.TEAL);
        }

        if ("from ID 1125147".equals(entry.getTitle())) {
            type.setText(LocalizedText.BALANCE_LOG_27.localizedText());
            title.setText("");
            type.setColor(Palette.TEAL);
            cost.setColor(Palette.TEAL);
        }

       // Repositioned after all the branches because the type text, and so type.getRealWidth(),
       // may have changed. Without this step the title would overlap or drift from a replaced type
       // label.
       title.setPosition(type.getRealWidth() + 120 + 7, rowTwo.getHeight() - 1f, 8);
      // flag stays true for ordinary entries. The two skin-list types set it to false because they
      // add their own rows instead of rowTwo.
      boolean flag = true;

        // Adds rowTwo's texture as an empty spacer row, then one row per comma-separated skin
        // name, each showing "+5" with a coin. For example, the title "a, b" yields two rows.
        if (entry.getType().equals("You made your skins public")) {
            flag = false;
            final Button nextPart3 = new Button(
                    TextureAsset.SPINNER2.getTexture(),
                    viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                    0f
            );
            nextPart3.r0(25f);
            coin = false;
            logContainer.add(nextPart3);
            logContainer.R1();

            final String publicSkins = LocalizedText.BALANCE_LOG_35.localizedText();
            final String titlePublicSkins = entry.getTitle();
            final String[] partsPublicSkins = titlePublicSkins.split(", ");

            // Each skin row repeats the entry's timeLabel. It sets its own label positions, since
            // rowThr is a separate button.
            for (int i = 0 ;i < partsPublicSkins.length; i++) {
                final Button rowThr = new Button(
                        TextureAsset.SPINNER2.getTexture(),
                        viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                        0f
                );

                final TextLabel value = new TextLabel("+5", FontStyle.GAME, 16f, Palette.GREEN_MID);
                value.setPosition(520, rowThr.getHeight() / 2f, 16);

                final TextLabel type_2 = new TextLabel(publicSkins, FontStyle.GAME, 16f, Palette.GREEN_MID);
                type_2.setPosition(120, rowThr.getHeight() / 2f, 8);

                final TextLabel title_2 = new TextLabel(partsPublicSkins[i], FontStyle.GAME, 16f, Palette.GREEN_MID);
                title_2.setPosition(type_2.getRealWidth() + 120 + 7, rowThr.getHeight() / 2f, 8);

                final TextLabel time_2_b = new TextLabel(timeLabel, FontStyle.GAME, 16f, Palette.GREEN_MID);
                time_2_b.setPosition(30, rowThr.getHeight() / 2f, 8);
                time_2_b.setColor(b_2.m);

                rowThr.r0(25f);
                rowThr.addActor(time_2_b);
                rowThr.addActor(type_2);
                rowThr.addActor(title_2);
                rowThr.addActor(value);

                final Button tex = new Button(TextureAsset.DONATE_COIN2.getTexture());
                tex.setSize(14f, 14f);
                // The coin is placed 3 units right of the value label's end, and raised 28 above
                // the row's half height.
                tex.setPosition(value.getX() + value.getRealWidth() + 3f, rowThr.getHeight() / 2f + 28, 8);
                rowThr.addActor(tex);
                logContainer.add(rowThr);
                logContainer.R1();
            }

        }

        // Same layout as the public-skins branch, but with BALANCE_LOG_34 and "-1" per skin.
        if (entry.getType().equals("You deleted skins")) {
            flag = false;
            final Button nextPart3 = new Button(
                    TextureAsset.SPINNER2.getTexture(),
                    viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                    0f
            );
            nextPart3.r0(25f);
            coin = false;
            logContainer.add(nextPart3);
            logContainer.R1();

            final String publicSkins = LocalizedText.BALANCE_LOG_34.localizedText();
            final String titlePublicSkins = entry.getTitle();
            final String[] partsPublicSkins = titlePublicSkins.split(", ");

            for (int i = 0 ;i < partsPublicSkins.length; i++) {
                final Button rowThr = new Button(
                        TextureAsset.SPINNER2.getTexture(),
                        viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2,
                        0f
                );

                final TextLabel value = new TextLabel("-1", FontStyle.GAME, 16f, Palette.GREEN_MID);
                value.setPosition(520, rowThr.getHeight() / 2f, 16);

                final TextLabel type_2 = new TextLabel(publicSkins, FontStyle.GAME, 16f, Palette.GREEN_MID);
                type_2.setPosition(120, rowThr.getHeight() / 2f, 8);

                final TextLabel title_2 = new TextLabel(partsPublicSkins[i], FontStyle.GAME, 16f, Palette.GREEN_MID);
                title_2.setPosition(type_2.getRealWidth() + 120 + 7, rowThr.getHeight() / 2f, 8);

                final TextLabel time_2_b = new TextLabel(timeLabel, FontStyle.GAME, 16f, Palette.GREEN_MID);
                time_2_b.setPosition(30, rowThr.getHeight() / 2f, 8);
                time_2_b.setColor(b_2.m);

                rowThr.r0(25f);
                rowThr.addActor(time_2_b);
                rowThr.addActor(type_2);
                rowThr.addActor(title_2);
                rowThr.addActor(value);

                final Button tex = new Button(TextureAsset.DONATE_COIN2.getTexture());
                tex.setSize(14f, 14f);
                tex.setPosition(value.getX() + value.getRealWidth() + 3f, rowThr.getHeight() / 2f + 28, 8);
                rowThr.addActor(tex);
                // Empty pieces from the split, such as one left by a trailing ", ", are built but
                // never added to the list.
                if (partsPublicSkins[i].length() > 0) {
                  logContainer.add(rowThr);
                  logContainer.R1();
                }
            }

        }

      // Only ordinary entries reach here. Their four labels are attached to rowTwo, and the row is
      // appended.
      if (flag) {
        rowTwo.addActor(time_2);
        rowTwo.addActor(type);
        rowTwo.addActor(title);
        rowTwo.addActor(cost);

        // The coin is placed 3 units after the cost label's right end, so it follows the cost
        // text's width.
        if (coin) {
        final Button tex = new Button(TextureAsset.DONATE_COIN2.getTexture());
        tex.setSize(14f, 14f);
        tex.setPosition(cost.getX() + cost.getRealWidth() + 3f, rowTwo.getHeight() / 2f, 8);
        rowTwo.addActor(tex);
        }
        logContainer.add(rowTwo);
        logContainer.R1();
      }
    }
  }

  @Override
  protected void goBack() {
    // The Back button also routes here through its click handler in show().
    AppController.getVpn().navigateBack();
  }

  @Override
  public void update(float delta) {
    super.update(delta);
    if (logList.D1() != 0) {
      BalanceLogScreen.savedScroll = logList.D1();
    }
  }

  @Override public void show() {
    super.show();

    // The back label's y is viewport.k minus the back texture's a() value minus 20.
    backButton = new StyledLabel("<", FontStyle.MENU, 60f, b_2.e, TextureAsset.BACK_BUTTON.getTexture(), 15f, viewport.k - TextureAsset.BACK_BUTTON.getTexture().a() - 20);
    titleLabel = new StyledLabel("ssss", FontStyle.MENU, 40f, Palette.BLUE_DARK, TextureAsset.GLOW.getTexture(), 0f, viewport.k - 100f);
    titleLabel.setUnderlined(false);
    titleLabel.setSize(viewport.j, 100f);

    // Highlighting takes precedence. The video-info colour is applied only when highlighting is
    // off and tinting is on, and with both off p0 is not called.
    if (AppController.getSettings().isTitleHighlighted()) {
      titleLabel.p0(b_2.i);
    } else {
      if (AppController.getSettings().isTitleTinted()) {
        titleLabel.p0(AppController.getVideoInfo().getColor());
      }
    }

    settingsButton = new Button(TextureAsset.SETTINGS.getTexture());
    settingsButton.setSize(65f, 65f);
    // The button is inset from viewport.j and viewport.k by its own size plus 10 or 20, less the
    // platform scale values.
    settingsButton.setPosition(viewport.j - settingsButton.getWidth() - 10 - Platform.getTotalScale(), viewport.k - settingsButton.getHeight() - 20 - Platform.getPixelScale());
    backButton.setOnClick(new Runnable() {
      @Override public void run() {
        goBack();
      }
    });
    settingsButton.setOnClick(new Runnable() {
      @Override public void run() {
        AppController.getDialogs().showSettings();
      }
    });

    // This must exist before populateLog() runs, since every row is added to it.
    logContainer = new o_2();
    logContainer.T1();

    final StyledLabel infoPanel = new StyledLabel(LocalizedText.BALANCE_LOG_TITLE.localizedText(),
                              FontStyle.MENU,
                              40f,
                              b_2.e,
                              TextureAsset.SPINNER1.getTexture(),
                              viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2f,
                              viewport.k - TextureAsset.SPINNER1.getTexture().a() - 20);

    stage.addActor(infoPanel);
    infoPanel.Q0();

    titleLabel.G0(false);
    // The rows are built before the ScrollPane wraps logContainer, so the pane is created around
    // an already filled container.
    populateLog();
    stage.addActor(titleLabel);
    stage.addActor(backButton);
    stage.addActor(settingsButton);

    // The pane spans from y 40 with height viewport.k - 130, leaving room for the header widgets
    // above it.
    logList = new ScrollPane(logContainer);
    logList.setBounds(0f, 40f, viewport.j, viewport.k - 130f);
    logList.T1(true, false);
    logList.p1();
    // This restores the value kept by update() on an earlier visit, unless the constructor zeroed
    // it.
    logList.R1(BalanceLogScreen.savedScroll);
    logList.Y1();
    stage.addActor(logList);
    stage.n0(logList);
    // Placed just under logList's y, offset by the texture's a() value less 1.
    final Button nextPart = new Button(
            TextureAsset.SPINNER3.getTexture(),
            viewport.a.e - TextureAsset.SPINNER3.getTexture().b() / 2,
            logList.getY() - TextureAsset.SPINNER3.getTexture().a() + 1
    );
    stage.addActor(nextPart);
    // Starts at nextPart's top, which is its y plus its height, and is stretched to a height of
    // viewport.k - 140.
    final Button logListT = new Button(
            TextureAsset.SPINNER2.getTexture(),
            viewport.a.e - TextureAsset.SPINNER2.getTexture().b() / 2f,
            nextPart.getY() + nextPart.getHeight()
    );
    logListT.setSize(logListT.getWidth(), viewport.k - 140f);
    stage.addActor(logListT);

    logList.Q0();
  }
}
