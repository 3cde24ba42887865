/*
 * Runs a multi-page screen where the player types a prompt, picks a style, follows the list of
 * generation jobs kept by NeurogenService and applies a finished picture to a new or owned skin or
 * clan. The page field decides which builder rebuild() runs; on the main page a fixed prompt panel
 * is also added to the stage above the scroll pane. The service reports list changes through a
 * listener set in onShow and cleared in dispose, and act() also polls it every 15 seconds while a
 * job is active. The prompt text and style live in static fields, so they outlive rebuilds and
 * later instances of the screen. Pictures come through the service's image cache with callbacks,
 * and the busy flag blocks a second apply or test while one picture is loading.
 */
package app.donate;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.HostResolver;
import app.login.NeurogenImageCache;
import app.login.NeurogenService;
import app.login.NeurogenService.Job;
import app.model.ClanInfo;
import app.model.Skin;
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.TextLabel;
import com.badlogic.gdx.Gdx;
import n1.b_2;
import n1.Pixmap;
import n1.Texture;
import o1.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import o1.p_2;
import v1.f_2;
import v1.j_2;
import v1.k_2;
import v1.Touchable;
import x1.o_2;
import x1.r_2;
import y1.d_2;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import z1.c_2;
import z1.i0_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The screen of the generated skins: the prompt panel with the chosen style, the list of the jobs and the pages which
 * apply a generated picture to a new or an owned skin or clan.
 */
public final class AiSkinsScreen extends DonateAbstractScreen {

  /** The colors of the screen. */
  private static final b_2 panelColor = new b_2(0x1D2C3DFF);
  /**
   * Used for the hint text of the prompt field and for the length counter.
   */
  private static final b_2 dimWhite = new b_2(1.0f, 1.0f, 1.0f, 0.72f);
  private static final b_2 accentColor = new b_2(0x9FB3C8FF);
  /**
   * Used for the closed and offline status, the headers of rejected or failed jobs and the notes
   * of rejected jobs.
   */
  private static final b_2 errorColor = new b_2(0xFF6A4DFF);
  /**
   * Used for the help, idea, repeat and open-site buttons; BUTTON_COLOR, used elsewhere on the
   * screen, is a separate value.
   */
  private static final b_2 buttonColor = new b_2(0x2F86BAFF);
  private static final b_2 highlightColor = new b_2(0x8A6F7AFF);

  /** What a player had typed before, kept among the dialogs. */
  private static String chatText = "";
  /** The style of the generated skin. */
  private static String styleKey = "";

  /** The page of the screen. */
  private enum Page {MAIN, STYLES, APPLY, PICK_NICK, NICK_ACTION, PICK_CLAN}

  /**
   * What is done with the chosen picture.
   */
  private enum SkinAction {
    /**
     * NEW_SKIN and EDIT_SKIN share one branch in applySkin, as do NEW_HD and EDIT_HD; NEW_HD,
     * EDIT_HD and UPGRADE_HD pick the HD texture path; NEW_CLAN and EDIT_CLAN fall to the default
     * clan branch.
     */
    NEW_SKIN,
    NEW_HD,
    EDIT_SKIN,
    EDIT_HD,
    UPGRADE_HD,
    NEW_CLAN,
    EDIT_CLAN
  }

  /**
   * The shared service instance; its job list, readiness flags, price, queue length and image
   * cache are read each time a page is built.
   */
  private final NeurogenService client = NeurogenService.getInstance();

  /** Static previews of the styles. */
  private final i0_2<String, Texture> previewCache = new i0_2<String, Texture>();
  /** The length of the prompt seen on the last frame. */
  private int lastLength = -1;
  /** Round previews of the source pictures of the jobs. */
  private final i0_2<String, Texture> sourceCache = new i0_2<String, Texture>();

  /** The prompt which the player types. */
  private PasswordField chatInput;
  /** Button which clears all the text of the prompt, visible while the prompt is not empty. */
  private Button closeButton;
  /** The length of the prompt. */
  private TextLabel counterLabel;
  /** The information row of the prompt bar, service readiness, premium, queue. */
  private TextLabel statusLabel;

  /** The table with the jobs. */
  private o_2 jobsTable;

  /**
   * Chooses the builder in rebuild() and the target of onBack().
   */
  private Page page = Page.MAIN;
  /** Whether a picture is being loaded to be used as a skin. */
  private boolean busy;
  /**
   * The job whose picture was tapped in buildVariants; the apply page, applySkin, makeTestSkin and
   * generateVariant all read it.
   */
  private Job selectedJob;
  /**
   * The picture number 0 to 2 within selectedJob; it indexes both images512 (shown) and images1024
   * (applied).
   */
  private int selectedIndex;
  /** The skin for which the picture is chosen. */
  private Skin selectedNick;
  /** The prompt panel of the main page. */
  private j_2 mainPanel;

  /**
   * Back moves one step up the page tree: the skin and clan pickers return to the apply page, the
   * skin action page returns to the skin picker, the styles and apply pages return to the main
   * page, and only the main page saves the prompt and leaves the screen.
   */
  @Override
  protected void onBack() {
    switch (page) {
      case MAIN:
        // The prompt is copied into the static chatText before leaving, so it is there again when
        // the screen is next built.
        saveChatText(); AppController.getVpn().back(); break;
      case PICK_NICK:
      case PICK_CLAN:
        setPage(Page.APPLY); break;
      case NICK_ACTION:
        setPage(Page.PICK_NICK); break;
      default:
        setPage(Page.MAIN); break;
    }
  }

  /**
   * The prompt length is compared with the value from the last frame, so refreshCounter runs once
   * per change, including changes made by setText, instead of on every frame.
   */
  @Override
  public void act(float delta) {
    super.act(delta);
    if (chatInput != null && chatInput.getText().length() != lastLength) {
      lastLength = chatInput.getText().length();
      refreshCounter();
    }
    // Polls only while a job is active and the player is logged in, at most once per 15000 ms
    // after getLastRefreshTime; with a last refresh at 100000 the next fetch happens on the first
    // frame at 115000 or later.
    if (client.hasActiveJob() && AppController.getProfile().isLoggedIn() && 15000 <= System.currentTimeMillis() - client.getLastRefreshTime()) client.fetchList();
  }

  /**
   * The listener is set before the refresh is asked for, so the answer reaches onSelectionChanged;
   * the current page is then built.
   */
  @Override
  public void onShow() {
    super.onShow();
    client.setRefreshListener(new Runnable() { public void run() { onSelectionChanged(); } });
    if (AppController.getProfile().isLoggedIn()) client.refresh();
    rebuild();
  }

  /**
   * A single-line label 520 wide; callers that need another width, such as the job notes, set it
   * again afterwards.
   */
  private TextLabel makeLabel(final String text, float size, b_2 color) {
    TextLabel label = new TextLabel(text, FontStyle.MENU, size, color);
    label.setWrap(false); label.setWidth(520);
    return label;
  }

  /** Removes the refresh listener and disposes the textures of the previews. */
  @Override
  public void dispose() {
    // The prompt is saved first, so the static chatText keeps what was typed.
    saveChatText();
    super.dispose();
    client.setRefreshListener(null);
    client.clearImages();
    // Both caches can hold null for pictures that failed or are still loading, hence the null
    // checks; the fallback textures from TextureAsset are never put in these caches, so they are
    // not disposed here.
    for (Texture texture : previewCache.values()) if (texture != null) texture.dispose();
    previewCache.clear();
    for (Texture texture : sourceCache.values()) if (texture != null) texture.dispose();
    sourceCache.clear();
  }

  /**
   * Every page change copies the field text into chatText, then builds the new page and scrolls
   * back to the top.
   */
  private void setPage(Page newPage) { saveChatText(); page = newPage; rebuild(); scrollPane.setScrollY(0); }

  /**
   * Builds the current page again. The main page puts the prompt panel above the scrolling list, the rest of the pages
   * have full height.
   */
  private void rebuild() {
    // The main panel sits on the stage, not in scrollContent, so it must be taken off separately
    // or it would stay over the other pages.
    scrollContent.clearChildren();
    if (mainPanel != null) { mainPanel.remove(); mainPanel = null; }

    // The height of the area below the top margin.
    final float top = viewport.k - 95;

    if (page == Page.MAIN) {
      mainPanel = buildMainMenu();
      // The 546-wide panel is offset by half of the remaining space; its bottom edge lies 222
      // below top, and the scroll pane stops 8 below it so the list never runs under the panel.
      final float x = (viewport.j - 546) / 2f;
      final float y = top - 222;
      mainPanel.setPosition(x, y);
      stage.addActor(mainPanel);
      scrollPane.setBounds(0, 0, viewport.j, y - 8);
    } else {
      scrollPane.setBounds(0, 0, viewport.j, top);
    }

    switch (page) {
      case MAIN: buildMainPage(); break;
      case STYLES: buildStylePage(); break;
      case APPLY: buildApplyPage(); break;
      case PICK_NICK: buildNickPage(); break;
      case PICK_CLAN: buildClanPage(); break;
      case NICK_ACTION: buildEditPage(); break;
    }

    // root, when present, is raised again so it stays above the panel that was just added to the
    // stage.
    if (root != null) root.toFront();
  }

  /** The main page is the list of the jobs below the prompt panel. */
  private void buildMainPage() {
    // A fresh table on each build; buildJobsList later refills this same table in place when the
    // service reports a refresh.
    jobsTable = new o_2(); jobsTable.top();
    buildJobsList(); scrollContent.row().padTop(6); scrollContent.add(jobsTable);
    scrollContent.row().padTop(20);
  }

  /** The page with the styles of the skin. */
  private void buildStylePage() {
    scrollContent.row().padTop(10); scrollContent.add(createEmptyButton(LocalizedText.AI_STYLE.localizedText()));
    // Styles are laid out three per row, each row 546 by 220 and each column 182 wide; index 4
    // lands in the second row, column 1, with its preview at x = 16 + 182 = 198.
    final float col = 182; j_2 row = null;
    for (int index = 0; index < NeurogenService.STYLE_NAMES.length; index++) {
      final int col2 = index % 3;
      if (col2 == 0) { row = new j_2(); row.setSize(546, 220); scrollContent.row().padTop(10); scrollContent.add(row); }
      final String style = NeurogenService.STYLE_NAMES[index];
      final float x = col2 * col;

      // The selected style is marked by a spot behind its preview.
      Button button = new Button(stylePreview(style));
      button.setSize(150, 150);
      button.setPosition(16 + x, 60);
      // The spot is 16 larger on each side and offset by 8, so it frames the 150-square preview
      // with an 8-pixel margin.
      if (style.equals(styleKey)) {
        Button spot = new Button(TextureAsset.BLOB.getTexture());
        spot.setSize(150 + 16, 150 + 16);
        spot.setPosition(8 + x, 60 - 8); spot.setColor(BUTTON_COLOR);
        row.addActor(spot);
      }
      // The empty key gets a plain blob behind its preview at the same bounds, added before the
      // button so it is drawn underneath.
      if (style.length() == 0) {
        Button spot = new Button(TextureAsset.BLOB.getTexture());
        spot.setSize(150, 150);
        spot.setPosition(button.getX(), button.getY());
        row.addActor(spot);
      }
      // Only the static styleKey changes; buildMainMenu reads it when the main page is built
      // again.
      button.setOnClick(new Runnable() { public void run() { styleKey = style; setPage(Page.MAIN); } });
      row.addActor(button);

      // The name of the selected style is coloured like its spot.
      TextLabel label = new TextLabel(styleName(style), FontStyle.MENU, 24, style.equals(styleKey) ? BUTTON_COLOR : b_2.WHITE);
      label.setEllipsis(true); label.setWidth(col); label.setAlignment(Align.center);
      label.setPosition(x, 30);
      row.addActor(label);
    }
    scrollContent.row().padTop(20);
    scrollContent.add(makeLabel(LocalizedText.AI_STYLE_HINT.localizedText(), 22, accentColor));
    scrollContent.row().padTop(20);
  }

  /** The main panel: the prompt bar, the style, the generate button, the status and a help button. */
  private j_2 buildMainMenu() {
    // The panel is 546 by 222: the chat bar on top, then the style and generate buttons 10 below
    // it, each 268 wide with a gap of 10 (0 to 268 and 278 to 546).
    j_2 panel = new j_2(); panel.setSize(546, 222);
    final Button chat = buildChatBar();
    chat.setPosition(0, 222 - chat.getHeight()); panel.addActor(chat);
    // The row of the two buttons starts 10 below the chat bar plus the 72 of their own height.
    float y = chat.getY() - 10 - 72;

    // The button which shows the style, tapping opens the list with the styles.
    Button styleButton = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
    styleButton.setColor(LABEL_COLOR);
    styleButton.setSize(268, 72);
    styleButton.setPosition(0, y);

    Button styleSpot = new Button(TextureAsset.BLOB.getTexture());
    styleSpot.setSize(56, 56);
    // Anchored at its left middle point at height 36, the vertical middle of the 72-high button.
    styleSpot.setPosition(8, 36, Align.left);
    styleButton.addActor(styleSpot);

    // stylePreview gives the generic icon for the empty key, so the auto style still shows a
    // picture.
    Button styleImage = new Button(stylePreview(styleKey));
    styleImage.setSize(56, 56);
    styleImage.setPosition(8, 36, Align.left);
    styleButton.addActor(styleImage);

    TextLabel style = new TextLabel("", FontStyle.MENU, 28, b_2.WHITE);
    style.setEllipsis(true); style.setFittedText(styleName(styleKey), 184 - 6, 28, 18);
    style.setWidth(184); style.setPosition(72 + 2, 38);
    styleButton.addActor(style);

    styleButton.setOnClick(new Runnable() { public void run() { setPage(Page.STYLES); } });
    panel.addActor(styleButton);

    // The button with the price, tapping it creates a job from the prompt.
    Button generate = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
    generate.setColor(BUTTON_COLOR);
    generate.setSize(268, 72);
    generate.setPosition(278, y);

    TextLabel text = new TextLabel("", FontStyle.MENU, 30, b_2.WHITE);
    text.setEllipsis(true); text.setFittedText(LocalizedText.AI_GENERATE.localizedText(), 158, 30, 18);
    text.setWidth(180 - 12); text.setPosition(18, 38);
    generate.addActor(text);

    Button gem = new Button(TextureAsset.DONATE_COIN3.getTexture());
    gem.setSize(34, 34); gem.setPosition(180 + 18, 36, Align.left);
    generate.addActor(gem);

    // The price is read once when the panel is built; it changes on screen only after the next
    // rebuild.
    TextLabel price = new TextLabel(String.valueOf(getCost()), FontStyle.MENU, 28, b_2.WHITE);
    price.setEllipsis(true); price.setWidth(40); price.setPosition(236, 38);
    generate.addActor(price);

    generate.setOnClick(new Runnable() { public void run() { submitPrompt(); } });
    panel.addActor(generate);

    statusLabel = new TextLabel("", FontStyle.MENU, 22, accentColor);
    statusLabel.setEllipsis(true); statusLabel.setWrap(false); statusLabel.setPosition(6, 22);
    // refreshStatus returns at once while statusLabel is null, so it is called only after the
    // label is assigned.
    panel.addActor(statusLabel); refreshStatus();

    // Rules of the service behind the button with a question mark at the right corner of the row.
    Button help = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
    // At x 506 with width 40 the help button ends at 546, the right edge of the panel.
    help.setColor(buttonColor); help.setSize(40, 40); help.setPosition(506, 0);
    TextLabel question = new TextLabel("?", FontStyle.MENU, 28, b_2.WHITE);
    question.setEllipsis(true); question.setWidth(40); question.setAlignment(Align.center); question.setPosition(0, 22);
    help.addActor(question);
    help.setOnClick(new Runnable() { public void run() { AppController.getDialogs().showText(LocalizedText.AI_RULES.localizedText()); } });
    panel.addActor(help);
    return panel;
  }

  /** Whether the player can generate a new job, the reasons are shown by a window. */
  private boolean canGenerate() {
    // The checks run in order, open, online and coins; the first one that fails shows its message
    // and returns false.
    if (!client.isOpen()) { AppController.getDialogs().showMessage(LocalizedText.AI_ERROR_9701.localizedText()); return false; }
    if (!client.isOnline()) { AppController.getDialogs().showMessage(LocalizedText.AI_ERROR_9704.localizedText()); return false; }
    // An unparsable or null coin string is caught and leaves this maximum, so it never blocks
    // generation here.
    int coins = Integer.MAX_VALUE;
    try { coins = Integer.parseInt(AppController.getProfile().getCoins()); } catch (Exception ignored) { }
    int price = getCost();
    // A price of 0 or less never blocks; a price of 5 with 3 coins shows the error.
    if (price > 0 && coins < price) { AppController.getDialogs().showMessage(LocalizedText.AI_ERROR_9705.localizedText()); return false; }
    return true;
  }

  /** A section heading of the lists, as the other donate screens make them. */
  private j_2 createHeader(String title) {
    return createEmptyButton(title);
  }

  /**
   * Tapping an idea only fills the prompt and moves the caret to its end; nothing is sent.
   */
  private Button makeIdeaButton(final String idea) {
    Button button = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
    button.setColor(buttonColor);
    button.setSize(546, 52);
    TextLabel label = new TextLabel(idea, FontStyle.MENU, 22, b_2.WHITE);
    // The label is 546 - 2 * 24 = 498 wide, leaving 24 on each side.
    label.setWrap(false); label.setEllipsis(true); label.setWidth(button.getWidth() - 24 * 2);
    label.setPosition(24, button.getHeight() / 2 + 2); button.addActor(label);
    button.setOnClick(new Runnable() {
      public void run() { chatInput.setText(idea); chatInput.setCursorPosition(idea.length()); refreshCounter(); }
    });
    return button;
  }

  /** Clears all the text of the prompt and puts the caret in the first position. */
  private void clearChat() {
    // The static copy is cleared too, so an empty prompt is what a rebuilt or new field starts
    // with.
    chatText = ""; if (chatInput != null) { chatInput.setText(""); chatInput.setCursorPosition(0); }
    refreshCounter();
  }

  /**
   * Does nothing until the chat bar has created chatInput.
   */
  private void saveChatText() { if (chatInput != null) chatText = chatInput.getText(); }

  /** Sends the prompt as a new job. */
  private void submitPrompt() {
    // The trimmed prompt is sent; the empty check runs before canGenerate, so an empty prompt
    // shows its own message without the service checks.
    final String prompt = chatInput.getText().trim();
    if (prompt.length() == 0) { AppController.getDialogs().showMessage(LocalizedText.AI_PROMPT_EMPTY.localizedText()); return; }
    if (!canGenerate()) return;
    saveChatText();
    AppController.getDialogs().showProgress(LocalizedText.WAIT.localizedText());
    // The progress window is hidden in both callbacks; only success clears the prompt and scrolls
    // the list to the top, where the new job is expected.
    client.create(prompt, styleKey, new NeurogenService.ActionListener() {
      public void onSuccess() {
        AppController.getDialogs().hideProgress(); clearChat();
        scrollPane.setScrollY(0);
      }
      public void onError(String text) { AppController.getDialogs().hideProgress(); AppController.getDialogs().showMessage(text); }
    });
  }

  /** The status of the job, the state, the position in the queue and the refunded amount. */
  private String jobStatusText(Job job) {
    // new, queued, working, rejected and failed each give one line, queued adding its queue
    // position and rejected adding the reason on the next line when there is one; done and unknown
    // states give empty text, which buildJobsList uses to skip the note.
    StringBuilder text = new StringBuilder();
    if ("new".equals(job.state)) text.append(LocalizedText.AI_CHECKING.localizedText());
    else if ("queued".equals(job.state)) { text.append(LocalizedText.AI_IN_QUEUE.localizedText()); text.append(' '); text.append(job.queue); }
    else if ("working".equals(job.state)) text.append(LocalizedText.AI_DRAWING.localizedText());
    else if ("rejected".equals(job.state)) {
      text.append(LocalizedText.AI_REJECTED.localizedText());
      if (job.reason.length() > 0) { text.append('\n'); text.append(job.reason); }
    } else if ("failed".equals(job.state)) text.append(LocalizedText.AI_FAILED.localizedText());
    if (job.refunded > 0) {
      // The refund goes on its own line only when some state text came before it; a failed job
      // refunded 5 gives the failed text, a newline and the refunded text followed by 5.
      text.append(text.length() > 0 ? "\n" : "");
      text.append(LocalizedText.AI_REFUNDED.localizedText()); text.append(' '); text.append(job.refunded);
    }
    return text.toString();
  }

  /** A job in the list, the state and the date and the button which starts the same prompt. */
  private j_2 makeJobRow(final Job job) {
    // A single row 518 by 40: the header on the left and, for finished non-animation jobs, a
    // repeat button on the right.
    j_2 row = new j_2(); final float w = 518, h = 40;
    row.setSize(w, h);

    StringBuilder header = new StringBuilder();
    header.append('#'); header.append(job.number); header.append("  \u00b7  "); header.append(stateLabel(job));
    // The date part, in day.month hours:minutes, is added only when a creation time is known.
    if (job.created > 0) {
      header.append("  \u00b7  ");
      // created holds seconds; multiplying by 1000L makes the product a long, and the text uses
      // the device's default time zone.
      header.append(new SimpleDateFormat("dd.MM HH:mm", Locale.US).format(new Date(job.created * 1000L)));
    }
    // Only jobs that are neither active nor animations get the repeat button; their header is
    // narrowed to 358 so it ends 10 before the button at 518 - 150 = 368.
    final boolean killable = !job.isActive() && !job.isAnimate();
    final boolean failed = "rejected".equals(job.state) || "failed".equals(job.state);
    TextLabel head = new TextLabel(header.toString(), FontStyle.MENU, 22, failed ? errorColor : b_2.WHITE);
    head.setWrap(false); head.setEllipsis(true); head.setWidth(killable ? 358 : w);
    head.setPosition(0, row.getHeight() / 2 + 2);
    row.addActor(head);
    if (!killable) return row;

    Button repeat = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
    repeat.setColor(buttonColor);
    repeat.setSize(150, 40);
    repeat.setPosition(w - 150, 0);

    TextLabel label = new TextLabel(LocalizedText.AI_REPEAT.localizedText(), FontStyle.MENU, 20, b_2.WHITE);
    label.setEllipsis(true); label.setWidth(150); label.setAlignment(Align.center); label.setPosition(0, repeat.getHeight() / 2 + 2);
    repeat.addActor(label);
    repeat.setOnClick(new Runnable() {
      public void run() {
        // The same prompt and the style are put into the bar.
        chatText = job.prompt; styleKey = job.style;
        if (chatInput != null) { chatInput.setText(job.prompt); chatInput.setCursorPosition(job.prompt.length()); }
        page = Page.MAIN; rebuild();
        AppController.getAccount().showToast(LocalizedText.AI_REUSE.localizedText());
      }
    });
    row.addActor(repeat);
    return row;
  }

  /** The source picture and the animation of an animation job. */
  private j_2 buildResultRow(final Job job) {
    // The circles have radius 88 and size 176; the row is 176 high, plus 96 for the status line
    // and the open-site button once the animation is done.
    final float x = 0, y = 0, r = 88, s = r * 2;
    final float w = 518, h = s + (job.isAnimationDone() ? 40 + 56 : 0);
    j_2 row = new j_2(); row.setSize(w, h);

    // The source picture of the job.
    Button source = new Button(TextureAsset.CIRCLED_BLOB.getTexture()); source.setColor(1, 1, 1, 0.25f);
    source.setSize(s, s); source.setPosition(x + 0, y + h - s);
    row.addActor(source);

    final Button preview = new Button(null); preview.setBounds(source.getX(), source.getY(), s, s);
    // The loader calls loadSourcePreview, which returns null until the round texture is ready, so
    // the picture shows on a later call.
    if (job.sourceImage != null) {
      final String path = job.sourceImage;
      preview.setImageLoader(new Runnable() {
        public void run() { p_2 texture = loadSourcePreview(path); if (texture != null) preview.setImage(texture); }
      });
    }
    row.addActor(preview);

    TextLabel arrow = new TextLabel("\u2192", FontStyle.GAME, 40, accentColor);
    // The arrow sits between the two circles at about the middle of their height.
    arrow.setPosition(preview.getRight() + 10, y + h - s + r + 16);
    row.addActor(arrow);

    // The playing animation, every frame is taken from one square of the sprite sheet.
    final float x2 = preview.getRight() + 54;
    Button back = new Button(TextureAsset.CIRCLED_BLOB.getTexture()); back.setColor(1, 1, 1, 0.25f);
    back.setSize(s, s); back.setPosition(x2, y + h - s);
    row.addActor(back);
    if (job.sheetUrl != null && job.frames > 0) {
      final String address = job.sheetUrl;
      final f_2 actor = new f_2() {
        private p_2[] frames;

        @Override
        public void draw(Batch batch, float alpha) {
          // The frames are cut once, on the first draw after the sheet is in the image cache;
          // until then draw returns without drawing.
          if (frames == null) {
            p_2 sheet = client.getImageCache().get(address);
            if (sheet == null || sheet.getRegionHeight() <= 0) return;
            // The column count comes from job.columns, else from job.frames as a single strip;
            // frame size is sheet width over columns, rows is height over size, and tiles is the
            // smaller of frames and columns times rows. A 1024 by 512 sheet with 4 columns gives
            // size 256, 2 rows and 8 tiles, so a job of 6 frames uses 6.
            final int columns = Math.max(1, job.columns > 0 ? job.columns : job.frames);
            final int size = sheet.getRegionWidth() / columns;
            if (size <= 0) return;
            final int rows = Math.max(1, sheet.getRegionHeight() / size);
            final int tiles = Math.min(job.frames, columns * rows);
            frames = new p_2[Math.max(1, tiles)];
            for (int index = 0; index < frames.length; index++)
              frames[index] = new p_2(sheet, (index % columns) * size, (index / columns) * size, size, size);
          }
          // A loop of 3000 ms is used when the job gives none.
          final long rate = job.loopMs > 0 ? job.loopMs : 3000;
          // The index is (now mod rate) * count / rate in long arithmetic; with rate 3000, 6
          // frames and now mod 3000 = 1700 it is 10200 / 3000 = 3.
          p_2 frame = frames[(int) (System.currentTimeMillis() % rate * frames.length / rate)];
          batch.setColor(1, 1, 1, alpha);
          batch.draw(frame, getX(), getY(), getWidth(), getHeight());
        }
      };
      // The actor takes no touches, so it does not catch taps on the row.
      actor.setBounds(x2, y + h - s, s, s); actor.setTouchable(Touchable.disabled);
      row.addActor(actor);
    }

    if (job.isAnimationDone()) {
      // With the sheet address known, the text points to the site; without it, the text says the
      // animation is being prepared.
      final boolean loaded = job.sheetUrl != null;
      TextLabel status = new TextLabel("", FontStyle.MENU, 19, accentColor);
      status.setWrap(false); status.setEllipsis(true);
      status.setFittedText(loaded ? LocalizedText.AI_ANIM_ON_SITE.localizedText() : LocalizedText.AI_ANIM_PREPARING.localizedText(), w, 19, 14);
      status.setWidth(w); status.setPosition(0, y + h - s - 22);
      row.addActor(status);
      // The button which opens the site in the browser.
      Button watch = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
      watch.setColor(buttonColor); watch.setSize(230, 40); watch.setPosition(0, y);
      TextLabel label = new TextLabel(LocalizedText.AI_OPEN_SITE.localizedText(), FontStyle.MENU, 20, b_2.WHITE);
      label.setEllipsis(true); label.setWidth(230); label.setAlignment(Align.center);
      label.setPosition(0, watch.getHeight() / 2 + 2);
      watch.addActor(label); watch.setOnClick(new Runnable() {
        public void run() { Gdx.net.openURI(HostResolver.resolveUrl("https://account.example/ai-skins")); }
      });
      row.addActor(watch);
    }
    return row;
  }

  /** The text label of the state of the job. */
  private static String stateLabel(Job job) {
    if ("new".equals(job.state)) return LocalizedText.AI_STATE_NEW.localizedText();
    if ("queued".equals(job.state)) return LocalizedText.AI_STATE_QUEUED.localizedText();
    if ("working".equals(job.state)) return LocalizedText.AI_STATE_WORKING.localizedText();
    if ("done".equals(job.state)) return LocalizedText.AI_STATE_DONE.localizedText();
    if ("rejected".equals(job.state)) return LocalizedText.AI_STATE_REJECTED.localizedText();
    if ("failed".equals(job.state)) return LocalizedText.AI_STATE_FAILED.localizedText();
    return job.state;
  }

  /**
   * Uses the first element of styleTexts, the name.
   */
  private static String styleName(String key) { return styleTexts(key)[0].localizedText(); }

  /** The preview of a style from the assets, the "auto" style has no file and shows a general picture. */
  private p_2 stylePreview(String key) {
    // A null or empty key gets the generic icon and is not cached.
    if (key == null || key.length() == 0) return TextureAsset.DONATE_AI_SKINS_ICON.getTexture();
    // A failed load is cached as null, so a missing file is tried and logged only once per key.
    if (!previewCache.containsKey(key)) {
      Texture texture = null;
      try {
        texture = new Texture(Gdx.files.internal("textures/donate/aistyles/" + key + ".png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      } catch (Exception e) { Gdx.app.error("AiSkinsScreen", "no preview for style " + key, e); }
      previewCache.put(key, texture);
    }
    Texture texture = previewCache.get(key);
    // Each call wraps the cached texture in a new p_2; a key whose texture failed gets the circled
    // blob.
    return texture != null ? new p_2(texture) : TextureAsset.CIRCLED_BLOB.getTexture();
  }

  /** The name and the description of a style. */
  private static LocalizedText[] styleTexts(String key) {
    // Any key not listed below, the empty key included, gets the auto texts.
    if ("photo".equals(key)) return style(LocalizedText.AI_STYLE_PHOTO, LocalizedText.AI_STYLE_PHOTO_DESC);
    if ("anime".equals(key)) return style(LocalizedText.AI_STYLE_ANIME, LocalizedText.AI_STYLE_ANIME_DESC);
    if ("3d".equals(key)) return style(LocalizedText.AI_STYLE_3D, LocalizedText.AI_STYLE_3D_DESC);
    if ("painting".equals(key)) return style(LocalizedText.AI_STYLE_PAINTING, LocalizedText.AI_STYLE_PAINTING_DESC);
    if ("watercolor".equals(key)) return style(LocalizedText.AI_STYLE_WATERCOLOR, LocalizedText.AI_STYLE_WATERCOLOR_DESC);
    if ("oil".equals(key)) return style(LocalizedText.AI_STYLE_OIL, LocalizedText.AI_STYLE_OIL_DESC);
    if ("comic".equals(key)) return style(LocalizedText.AI_STYLE_COMIC, LocalizedText.AI_STYLE_COMIC_DESC);
    if ("pixel".equals(key)) return style(LocalizedText.AI_STYLE_PIXEL, LocalizedText.AI_STYLE_PIXEL_DESC);
    if ("chibi".equals(key)) return style(LocalizedText.AI_STYLE_CHIBI, LocalizedText.AI_STYLE_CHIBI_DESC);
    if ("neon".equals(key)) return style(LocalizedText.AI_STYLE_NEON, LocalizedText.AI_STYLE_NEON_DESC);
    if ("lowpoly".equals(key)) return style(LocalizedText.AI_STYLE_LOWPOLY, LocalizedText.AI_STYLE_LOWPOLY_DESC);
    if ("stainedglass".equals(key)) return style(LocalizedText.AI_STYLE_STAINEDGLASS, LocalizedText.AI_STYLE_STAINEDGLASS_DESC);
    if ("clay".equals(key)) return style(LocalizedText.AI_STYLE_CLAY, LocalizedText.AI_STYLE_CLAY_DESC);
    if ("ukiyoe".equals(key)) return style(LocalizedText.AI_STYLE_UKIYOE, LocalizedText.AI_STYLE_UKIYOE_DESC);
    if ("poster".equals(key)) return style(LocalizedText.AI_STYLE_POSTER, LocalizedText.AI_STYLE_POSTER_DESC);
    if ("graffiti".equals(key)) return style(LocalizedText.AI_STYLE_GRAFFITI, LocalizedText.AI_STYLE_GRAFFITI_DESC);
    if ("papercut".equals(key)) return style(LocalizedText.AI_STYLE_PAPERCUT, LocalizedText.AI_STYLE_PAPERCUT_DESC);
    if ("fantasy".equals(key)) return style(LocalizedText.AI_STYLE_FANTASY, LocalizedText.AI_STYLE_FANTASY_DESC);
    return style(LocalizedText.AI_STYLE_AUTO, LocalizedText.AI_STYLE_AUTO_DESC);
  }

  private static LocalizedText[] style(LocalizedText name, LocalizedText desc) { return new LocalizedText[]{name, desc}; }

  /** The three result pictures of a job, tapping one opens the apply page. */
  private j_2 buildVariants(final Job job) {
    // Three 160-square slots at x 0, 179 and 358 in a 518-wide row; the placeholder circles are
    // always drawn, and a picture goes over a slot only when the job has images and that slot's
    // path is not null.
    final float s = 160;
    j_2 row = new j_2(); row.setSize(546 - 14 * 2, s + 0);

    for (int index = 0; index < 3; index++) {
      final float x = 179 * index;

      Button slot = new Button(TextureAsset.CIRCLED_BLOB.getTexture());
      slot.setSize(s, s);
      slot.setPosition(x, 0);
      slot.setColor(1, 1, 1, 0.25f);
      row.addActor(slot);

      if (job.hasImage()) {
        final String path = job.images512[index];
        // A missing path leaves only the placeholder for that slot.
        if (path == null) continue;

        final Button image = new Button(null);
        image.setSize(s, s);
        image.setPosition(x, 0);
        image.setImageLoader(new Runnable() {
          public void run() { p_2 texture = client.getImageCache().get(path); if (texture != null) image.setImage(texture); }
        });
        // The loop index is copied into a final so the click handler can use it.
        final int choice = index;
        image.setOnClick(new Runnable() {
          public void run() {
            // The selection is stored before setPage, because buildApplyPage reads it.
            selectedJob = job; selectedIndex = choice; setPage(Page.APPLY);
          }
        });
        row.addActor(image);

      }
    }
    return row;
  }

  /** The page with the actions for the chosen picture. */
  private void buildApplyPage() {
    // With no job chosen, or one without images, the page falls back to the main list.
    if (selectedJob == null || !selectedJob.hasImage()) { page = Page.MAIN; buildMainPage(); return; }

    scrollContent.row().padTop(10); scrollContent.add(createEmptyButton(LocalizedText.AI_APPLY_TITLE.localizedText()));

    // The chosen picture.
    final String path = selectedJob.images512[selectedIndex];
    // The button starts with whatever the cache holds now, possibly null, and the loader sets the
    // picture once it is there.
    final Button preview = new Button(client.getImageCache().get(path));
    preview.setSize(300, 300);
    preview.setImageLoader(new Runnable() {
      public void run() { p_2 texture = client.getImageCache().get(path); if (texture != null) preview.setImage(texture); }
    });
    scrollContent.row().padTop(14); scrollContent.add(preview).size(300, 300);

    scrollContent.row().padTop(10);
    scrollContent.add(makeLabel(LocalizedText.AI_APPLY_NOTE.localizedText(), 22, accentColor));

    Button test = createSubtitledButton(TextureAsset.DONATE_SKIN_ICON.getTexture(),
        LocalizedText.TEST_SKIN.localizedText(), LocalizedText.AI_TEST_DESC.localizedText(), TITLE_COLOR);
    test.setOnClick(new Runnable() { public void run() { makeTestSkin(); } });
    scrollContent.row().padTop(20); scrollContent.add(test);

    final p_2 texture = client.getImageCache().get(path);
    // The soft and bold buttons show the chosen picture when it is cached, else the generic icon.
    final p_2 keyIcon = texture != null ? texture : TextureAsset.DONATE_AI_SKINS_ICON.getTexture();

    // A soft and a bold variant of the chosen picture.
    for (final boolean bold : new boolean[]{false, true}) {
      Button vary = createSubtitledButton(keyIcon,
          (bold ? LocalizedText.AI_VARY_BOLD : LocalizedText.AI_VARY).localizedText(),
          (bold ? LocalizedText.AI_VARY_BOLD_DESC : LocalizedText.AI_VARY_SOFT_DESC).localizedText()
              + "  \u00b7  " + LocalizedText.AI_COST.localizedText() + " " + getCost(),
          BUTTON_COLOR);
      vary.setOnClick(new Runnable() { public void run() { generateVariant(bold); } });
      scrollContent.row().padTop(20); scrollContent.add(vary);
    }
    // The prices are read from the asset store when the page is built.
    Button addLow = createSubtitledButton(TextureAsset.DONATE_SKIN_ICON.getTexture(),
        LocalizedText.AI_APPLY_NEW.localizedText(),
        LocalizedText.AI_COST.localizedText() + " " + AppController.getAssetStore().getSkinPrice(), LABEL_COLOR);
    addLow.setOnClick(new Runnable() {
      public void run() { applySkin(SkinAction.NEW_SKIN, null, null); }
    });
    Button addHigh = createSubtitledButton(TextureAsset.DONATE_SKIN_HD_ICON.getTexture(),
        LocalizedText.AI_APPLY_NEW_HD.localizedText(),
        LocalizedText.AI_COST.localizedText() + " " + AppController.getAssetStore().getHdSkinPrice(), LABEL_COLOR);
    addHigh.setOnClick(new Runnable() {
      public void run() { applySkin(SkinAction.NEW_HD, null, null); }
    });
    Button replaceNick = createSubtitledButton(TextureAsset.DONATE_USER_ICON.getTexture(),
        LocalizedText.AI_APPLY_REPLACE.localizedText(), LocalizedText.AI_APPLY_REPLACE_HINT.localizedText(), LABEL_COLOR);
    replaceNick.setOnClick(new Runnable() { public void run() { setPage(Page.PICK_NICK); } });

    Button addClan = createSubtitledButton(TextureAsset.DONATE_CLAN_ICON.getTexture(),
        LocalizedText.AI_APPLY_CLAN_NEW.localizedText(),
        LocalizedText.AI_COST.localizedText() + " " + AppController.getAssetStore().getClanPrice(), LABEL_COLOR);
    addClan.setOnClick(new Runnable() { public void run() { applySkin(SkinAction.NEW_CLAN, null, null); } });

    Button replaceClan = createSubtitledButton(TextureAsset.DONATE_CLAN_ICON.getTexture(),
        LocalizedText.AI_APPLY_CLAN_REPLACE.localizedText(), LocalizedText.AI_APPLY_CLAN_REPLACE_HINT.localizedText(), LABEL_COLOR);
    replaceClan.setOnClick(new Runnable() { public void run() { setPage(Page.PICK_CLAN); } });

    // The actions appear in this order: new skin, new HD skin, replace on a skin, new clan,
    // replace on a clan.
    Button[] actions = new Button[]{addLow, addHigh, replaceNick, addClan, replaceClan};
    for (Button action : actions) { scrollContent.row().padTop(20); scrollContent.add(action); }
    scrollContent.row().padTop(20);
  }

  /**
   * Skins that are locked, hidden or disabled are left out and counted; a tapped HD skin goes
   * straight to EDIT_HD, a non-HD skin that already has a picture opens the page that chooses
   * between replacing and upgrading, and a skin without one goes straight to EDIT_SKIN.
   */
  private void buildNickPage() {
    scrollContent.row().padTop(10); scrollContent.add(createEmptyButton(LocalizedText.AI_APPLY_REPLACE.localizedText()));
    int count = 0, hidden = 0;
    c_2<Skin> skins = AppController.getProfile().getSkins();
    if (skins != null)
      for (final Skin skin : skins) {
        if (skin.isLocked() || skin.isHidden() || skin.isDisabled()) { hidden++; continue; }
        // The skin is passed as the avatar source only when it has a picture; the subtitle tells
        // SD from HD.
        Button button = makeClanButton(skin.hasSkin() ? skin : null, 0, skin.getNick(), (skin.isHd() ? LocalizedText.AI_SKIN_HD : LocalizedText.AI_SKIN_SD).localizedText());
        button.setOnClick(new Runnable() {
          public void run() {
            if (skin.isHd()) {
              applySkin(SkinAction.EDIT_HD, skin, null);
            } else if (skin.hasSkin()) {
              selectedNick = skin; setPage(Page.NICK_ACTION);
            } else applySkin(SkinAction.EDIT_SKIN, skin, null);
          }
        });
        scrollContent.row().padTop(20); scrollContent.add(button);
        count++;
      }
    // Both the empty message and the skipped count can show together, as when every skin is
    // hidden.
    if (count == 0) { scrollContent.row().padTop(14); scrollContent.add(makeLabel(LocalizedText.AI_APPLY_NO_NICKS.localizedText(), 24, accentColor)); }
    if (hidden > 0) {
      scrollContent.row().padTop(14);
      scrollContent.add(makeLabel(LocalizedText.AI_APPLY_SKIPPED.localizedText() + " " + hidden, 20, accentColor));
    }
    scrollContent.row().padTop(20);
  }

  /** The two actions for the chosen skin. */
  private void buildEditPage() {
    // Without a chosen skin the page goes back to the skin picker.
    if (selectedNick == null) { setPage(Page.PICK_NICK); return; }
    scrollContent.row().padTop(10); scrollContent.add(makeTitle(selectedNick.getNick()));
    Button editLow = createSubtitledButton(TextureAsset.DONATE_SKIN_ICON.getTexture(),
        LocalizedText.AI_APPLY_SD_REPLACE.localizedText(),
        LocalizedText.AI_COST.localizedText() + " " + AppController.getAssetStore().getSkinReplacePrice(), LABEL_COLOR);
    editLow.setOnClick(new Runnable() {
      public void run() { applySkin(SkinAction.EDIT_SKIN, selectedNick, null); }
    });
    Button upgrade = createSubtitledButton(TextureAsset.DONATE_SKIN_HD_ICON.getTexture(),
        LocalizedText.AI_APPLY_UPGRADE_HD.localizedText(),
        LocalizedText.AI_COST.localizedText() + " " + AppController.getAssetStore().getHdUpgradePrice(), LABEL_COLOR);
    upgrade.setOnClick(new Runnable() {
      public void run() { applySkin(SkinAction.UPGRADE_HD, selectedNick, null); }
    });
    scrollContent.row().padTop(20); scrollContent.add(editLow);
    scrollContent.row().padTop(20); scrollContent.add(upgrade);
    scrollContent.row().padTop(20);
  }

  /**
   * Locked clans are left out without being counted; a clan with its own skin shows that skin's
   * avatar by id.
   */
  private void buildClanPage() {
    scrollContent.row().padTop(10); scrollContent.add(createEmptyButton(LocalizedText.AI_APPLY_CLAN_REPLACE.localizedText()));
    int count = 0;
    c_2<ClanInfo> clans = AppController.getProfile().getClans();
    if (clans != null)
      for (final ClanInfo clan : clans) {
        if (clan.isLocked()) continue;
        Button button = makeClanButton(null, clan.hasSkin() ? clan.getSkinId() : 0, clan.getName(), null);
        button.setOnClick(new Runnable() {
          public void run() { applySkin(SkinAction.EDIT_CLAN, null, clan); }
        });
        scrollContent.row().padTop(20); scrollContent.add(button);
        count++;
      }
    if (count == 0) { scrollContent.row().padTop(14); scrollContent.add(makeLabel(LocalizedText.AI_APPLY_NO_CLANS.localizedText(), 24, accentColor)); }
    scrollContent.row().padTop(20);
  }

  /** A button of a skin or a clan with its avatar and the name in the game font. */
  private Button makeClanButton(final Skin skin, final int skinId, String name, String subtitle) {
    Button button = createSubtitledButton(TextureAsset.CIRCLED_BLOB.getTexture(), name, subtitle, LABEL_COLOR);
    // The caption with the name is replaced by a larger one in the game font.
    for (f_2 actor : button.getChildren()) {
      if (!(actor instanceof TextLabel)) continue;
      TextLabel caption = (TextLabel) actor;
      if (!name.contentEquals(caption.getText())) continue;
      TextLabel title = new TextLabel(name, FontStyle.GAME, 32, b_2.WHITE);
      title.setWrap(false); title.setEllipsis(true); title.setWidth(caption.getWidth());
      title.setPosition(caption.getX(), caption.getY() + 4);
      button.addActorBefore(caption, title); caption.remove();
      break;
    }

    // The avatar is added only for a skin or a positive skin id; it is 74 square, anchored at its
    // left middle point 10 from the edge.
    if (skin != null || skinId > 0) {
      final Button avatar = new Button(null);
      avatar.setSize(74, 74); avatar.setPosition(10, button.getHeight() / 2, Align.left);
      avatar.setImageLoader(new Runnable() {
        public void run() {
          // The skin object is used when given, otherwise the id.
          p_2 texture = skin != null ? AppController.getSkinManager().getAvatar(skin, true) : AppController.getSkinManager().getAvatarById(skinId, true);
          if (texture != null) avatar.setImage(texture);
        }
      });
      button.addActor(avatar);
    }
    return button;
  }

  /** The price of a generation from the store, the service's price when the store has none. */
  private int getCost() {
    // The store price depends on premium status; when it is 0 or less the service's price is used,
    // so a store price of 0 gives the service price.
    int price = AppController.getAssetStore().getAiPrice(AppController.getProfile().isPremium());
    return price > 0 ? price : client.getGeneratePrice();
  }

  /** Applies the chosen picture to the chosen skin or clan or creates a new one with this picture. */
  private void applySkin(final SkinAction action, final Skin skin, final ClanInfo clan) {
    // Nothing happens while a picture is loading or with no selection; the full-size image is
    // applied, and frameKey of its path goes along with the texture to the apply call.
    if (busy || selectedJob == null) return;
    final String path = selectedJob.images1024[selectedIndex];
    final String sign = NeurogenImageCache.frameKey(path);
    final boolean hd = action == SkinAction.NEW_HD || action == SkinAction.EDIT_HD || action == SkinAction.UPGRADE_HD;
    busy = true;
    AppController.getDialogs().showProgress(LocalizedText.WAIT.localizedText());
    client.getImageCache().load(path, new NeurogenImageCache.ImageCallback() {
      public void onLoaded(byte[] data) {
        // busy is cleared before anything else, so a failed load also frees the screen for another
        // try.
        busy = false;
        Texture texture = null;
        // Null data leaves texture null, which leads to the load error message below.
        if (data != null) try {
          Pixmap pixmap = new Pixmap(data, 0, data.length);
          texture = hd
              ? AppController.getSkinManager().createHdSkinTexture(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight())
              : AppController.getSkinManager().createSkinTexture(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight());
        } catch (Exception e) { Gdx.app.error("AiSkinsScreen", "cannot use " + path, e); }
        AppController.getDialogs().hideProgress();
        if (texture == null) { AppController.getDialogs().showMessage(LocalizedText.AI_APPLY_LOAD_ERROR.localizedText()); return; }
        saveChatText();
        // skin is null for the NEW actions and clan is null for the skin actions; NEW_CLAN and
        // EDIT_CLAN both reach the default clan branch.
        switch (action) {
          case NEW_SKIN: case EDIT_SKIN: AppController.getVpn().applySkin(skin, texture, sign); break;
          case NEW_HD: case EDIT_HD: AppController.getVpn().applyHdSkin(skin, texture, sign); break;
          case UPGRADE_HD: AppController.getVpn().upgradeToHd(skin, texture, sign); break;
          default: AppController.getVpn().applyClanSkin(clan, texture, sign);
        }
      }
    });
  }

  /** Makes a test skin of the chosen picture. */
  private void makeTestSkin() {
    // Uses the same busy guard and full-size image as applySkin.
    if (busy || selectedJob == null) return;
    final String path = selectedJob.images1024[selectedIndex];
    busy = true;
    AppController.getDialogs().showProgress(LocalizedText.WAIT.localizedText());
    client.getImageCache().load(path, new NeurogenImageCache.ImageCallback() {
      public void onLoaded(byte[] data) {
        busy = false;
        AppController.getDialogs().hideProgress();
        // The current time in seconds serves both as the skin id and as the test skin setting.
        final int id = (int) (System.currentTimeMillis() / 1000);
        try {
          // Missing data is thrown so it shares the error path of the catch.
          if (data == null) throw new IllegalStateException("no picture");
          Pixmap pixmap = new Pixmap(data, 0, data.length);
          Texture img = AppController.getSkinManager().createSkinTexture(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight());
          p_2 tex = AppController.getSkinManager().createSkinRegion(img);
          AppController.getSkinManager().putSkin(id, tex);
          tex.getTexture().dispose(); img.dispose();
          AppController.getSettings().setTestSkin(String.valueOf(id));
        } catch (Exception e) {
          Gdx.app.error("AiSkinsScreen", "cannot make a test skin of " + path, e);
          AppController.getDialogs().showMessage(LocalizedText.AI_APPLY_LOAD_ERROR.localizedText()); return;
        }
        saveChatText();
        AppController.getVpn().prepareSkinTest();
        // The test dialog starts 1000 ms after prepareSkinTest is called.
        ThreadUtil.runDelayed(1000, new Runnable() {
          public void run() { AppController.getDialogs().startSkinTest(String.valueOf(id), ""); }
        });
      }
    });
  }

  private void onSelectionChanged() {
    // On the main page the status and the list are rebuilt in place and scrollContent is laid out
    // again; other pages are not rebuilt.
    if (page == Page.MAIN) { refreshStatus(); buildJobsList(); scrollContent.invalidate(); return; }
    // The chosen job is replaced by its refreshed copy.
    if (page == Page.APPLY && selectedJob != null) {
      // The refreshed copy is found by id; if ids repeat, the last match is kept.
      for (Job job : client.getJobs()) if (job.id == selectedJob.id) selectedJob = job;
    }
  }

  /** A round texture of the source picture, the pixels outside the circle are transparent. */
  private p_2 loadSourcePreview(final String path) {
    // An entry holding a texture is wrapped and returned; an entry holding null means loading or
    // failed, and null is returned without a new request.
    if (sourceCache.containsKey(path)) {
      Texture texture = sourceCache.get(path);
      return texture != null ? new p_2(texture) : null;
    }
    // The null marker is stored before the request, so later calls do not start a second load.
    sourceCache.put(path, null);
    client.getImageCache().load(path, new NeurogenImageCache.ImageCallback() {
      public void onLoaded(byte[] data) {
        // Null data removes the entry so a later call can try again; a missing entry means the
        // cache was cleared meanwhile, as dispose does, and the callback stops.
        if (data == null || !sourceCache.containsKey(path)) { sourceCache.remove(path); return; }
        try {
          Pixmap source = new Pixmap(data, 0, data.length);
          final int w = source.getWidth(), h = source.getHeight();
          // The picture is copied into an RGBA8888 pixmap with blending off, so its pixels, alpha
          // included, are written unchanged.
          Pixmap mask = new Pixmap(w, h, Pixmap.Format.RGBA8888);
          mask.setBlending(Pixmap.Blending.None);
          mask.drawPixmap(source, 0, 0);
          source.dispose();
          // The pixels outside the inscribed circle are cleared.
          final float r = Math.min(w, h) / 2f, cx = w / 2f, cy = h / 2f;
          mask.setBlending(Pixmap.Blending.None);
          for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
              final float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
              // With blending off, drawing 0 writes a fully transparent pixel.
              if (dx * dx + dy * dy > r * r) mask.drawPixel(x, y, 0);
            }
          Texture texture = new Texture(mask);
          texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
          mask.dispose();
          sourceCache.put(path, texture);
        } catch (Exception e) { Gdx.app.error("AiSkins", "bad source picture " + path, e); }
      }
    });
    return null;
  }

  private void buildJobsList() {
    // jobsTable is null until the main page has been built, so refreshes on other pages stop here.
    if (jobsTable == null) return;
    jobsTable.clearChildren();
    final c_2<Job> jobs = client.getJobs();
    // A loading line is shown until the service has loaded its list.
    if (!client.isLoaded()) { jobsTable.add(makeLabel(LocalizedText.LOADING.localizedText(), 24, accentColor)); return; }
    if (jobs.size == 0) {
      // With no jobs, ideas for prompts are shown.
      jobsTable.add(makeLabel(LocalizedText.AI_NO_JOBS.localizedText(), 22, accentColor));
      jobsTable.row().padTop(10);
      jobsTable.add(makeLabel(LocalizedText.AI_IDEAS.localizedText(), 22, accentColor));
      // The idea list is one localized string split on the | character, escaped because split
      // takes a regular expression.
      for (String idea : LocalizedText.AI_IDEAS_LIST.localizedText().split("\\|")) {
        jobsTable.row().padTop(6);
        jobsTable.add(makeIdeaButton(idea));
      }
      return;
    }
    jobsTable.add(createHeader(LocalizedText.AI_MY_JOBS.localizedText()));
    // One tinted nine-patch with 16-pixel borders is shared as the background of every job box.
    final NinePatchDrawable panel = new NinePatchDrawable(new NinePatch(TextureAsset.DONATE_MENU_BUTTON_SMALL_CORNERS.getTexture(), 16, 16, 16, 16)).tint(panelColor);
    for (int index = 0; index < jobs.size; index++) {
      final Job job = jobs.get(index);
      o_2 box = new o_2(); box.setBackground(panel);
      box.pad(10, 14, 14, 14); box.top();
      box.add(makeJobRow(job));
      // The caption of the job: the prompt with the animation, the source of the variant or the style.
      box.row().padTop(2);
      j_2 preview = new j_2(); preview.setSize(518, 26);

      final String caption;
      // The caption is chosen in this order: animation jobs, variants (non-empty vary), then plain
      // jobs with their style name.
      if (job.isAnimate()) {
        caption = LocalizedText.AI_ANIMATION.localizedText()
            + (job.seconds > 0 ? " " + job.seconds + " " + LocalizedText.AI_SECONDS.localizedText() : "") + "  \u00b7  "
            + (job.prompt.length() > 0 ? "\u00ab" + job.prompt + "\u00bb" : LocalizedText.AI_ANIM_AUTO.localizedText());
      } else if (job.vary.length() > 0) {
        caption = "\u00ab" + job.prompt + "\u00bb  \u00b7  " + LocalizedText.AI_VARY_OF.localizedText() + " " + job.sourceTitle
            + ("bold".equals(job.vary) ? ", " + LocalizedText.AI_VARY_OF_BOLD.localizedText() : "");
      } else {
        caption = "\u00ab" + job.prompt + "\u00bb  \u00b7  " + styleName(job.style);
      }

      TextLabel remark = new TextLabel(caption, FontStyle.GAME, 20, accentColor);
      remark.setWrap(false); remark.setEllipsis(true); remark.setWidth(518);
      remark.setPosition(0, preview.getHeight() / 2 + 4); preview.addActor(remark);
      box.add(preview);

      // The status of the job, it is shown only when there is something for the player to read.
      final String info = jobStatusText(job);
      if (info.length() > 0) {
        box.row().padTop(4);
        // Only rejected notes use the error colour; the failed state is shown in that colour by
        // the header.
        TextLabel note = makeLabel(info, 20, "rejected".equals(job.state) ? errorColor : b_2.WHITE);
        note.setWidth(518);
        box.add(note);
      }

      // Animation jobs show the source and the animation, the rest show their pictures.
      if (job.isAnimate()) {
        // Animation rows are shown only once done or while active.
        if (job.isAnimationDone() || job.isActive()) {
          box.row().padTop(8); box.add(buildResultRow(job));
        }
      } else if (job.hasImage() || "working".equals(job.state)) {
        box.row().padTop(8); box.add(buildVariants(job));
      }
      // The first box sits 12 below the header, the rest 16 apart.
      jobsTable.row().padTop(index == 0 ? 12 : 16);
      jobsTable.add(box).width(546);
    }
  }

  private j_2 makeTitle(String text) {
    // The label is centred over an empty heading the width of the title.
    j_2 title = createEmptyButton("");
    TextLabel label = new TextLabel(text, FontStyle.GAME, 34, LABEL_COLOR);
    label.setWrap(false); label.setEllipsis(true); label.setWidth(title.getWidth()); label.setAlignment(Align.center); label.setPosition(0, 24);
    title.addActor(label); return title;
  }

  /**
   * chatInput is made once and reused on later rebuilds, keeping its text, filter and listener;
   * the bar, clear button and counter are made anew on each build.
   */
  private Button buildChatBar() {
    Button bar = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture()); bar.setColor(LABEL_COLOR);

    if (chatInput == null) {
      chatInput = new PasswordField(chatText, FontStyle.GAME, b_2.WHITE, LocalizedText.AI_PROMPT_HINT.localizedText());
      chatInput.setMessageText(LocalizedText.AI_PROMPT_HINT.localizedText()); chatInput.getStyle().messageFontColor = dimWhite;
      chatInput.setTextFieldFilter(new r_2.f_2() {
        // Newlines are refused and no character is accepted once the text has 300, keeping the
        // prompt single-line and at most 300 long.
        public boolean acceptChar(r_2 tf, char c) { return c != '\n' && c != '\r' && tf.getText().length() < 300; }
      });
      chatInput.setTextFieldListener(new r_2.g_2() {
        public void keyTyped(r_2 tf, char c) { refreshCounter(); }
      });
    }
    // The field is 462 by 30, its top-left corner 20 in and 20 above the bar's middle.
    chatInput.setSize(462, 30); chatInput.setPosition(20, bar.getHeight() / 2 + 20, Align.topLeft);
    bar.addActor(chatInput);

    // The cross which clears the prompt.
    closeButton = new Button(TextureAsset.CLOSE_CHAT.getTexture());
    // At x 492 and 36 wide, the cross ends at 528, inside the bar.
    closeButton.setSize(36, 36); closeButton.setPosition(492, bar.getHeight() / 2 + 5 - 18);
    closeButton.setOnClick(new Runnable() {
      public void run() { clearChat(); stage.setKeyboardFocus(chatInput); }
    });
    bar.addActor(closeButton);

    // The length of the prompt out of 300 letters.
    counterLabel = new TextLabel("", FontStyle.MENU, 20, dimWhite);
    counterLabel.setEllipsis(true);
    // The counter is right-aligned in a 110-wide box from 416 to 526.
    counterLabel.setPosition(456 - 40, 22); counterLabel.setWidth(110); counterLabel.setAlignment(Align.right);
    bar.addActor(counterLabel);
    refreshCounter();

    // A tap anywhere on the bar focuses the field.
    bar.addListener(new d_2() {
      @Override
      public void clicked(k_2 event, float x, float y) { stage.setKeyboardFocus(chatInput); }
    });
    return bar;
  }

  private void refreshCounter() {
    // Shows the length as n / 300; the clear button is visible only while there is text.
    if (counterLabel != null && chatInput != null) counterLabel.setText(chatInput.getText().length() + " / 300");
    if (closeButton != null && chatInput != null) closeButton.setVisible(chatInput.getText().length() > 0);
  }

  /** Shows whether the service is open and online, the premium offer and the length of the queue. */
  private void refreshStatus() {
    // Does nothing before the main panel has made the label.
    if (statusLabel == null) return;
    final String text; b_2 color = accentColor;
    // Closed is checked before offline, and either one replaces the whole line in the error
    // colour.
    if (!client.isOpen()) { text = LocalizedText.AI_CLOSED.localizedText(); color = errorColor; }
    else if (!client.isOnline()) { text = LocalizedText.AI_OFFLINE.localizedText(); color = errorColor; }
    else {
      StringBuilder builder = new StringBuilder();
      final int fullPrice = AppController.getAssetStore().getAiFullPrice();
      // queue holds the premium price; the offer is shown only when it is positive and below the
      // full price, so full 10 and premium 6 shows the offer with 6.
      final int queue = AppController.getAssetStore().getAiPremiumPrice();
      if (AppController.getProfile().isPremium()) builder.append(LocalizedText.AI_PREMIUM_HAVE.localizedText());
      else if (queue > 0 && queue < fullPrice) { builder.append(LocalizedText.AI_PREMIUM_OFFER.localizedText()); builder.append(' '); builder.append(queue); }
      // The queue length is added after a dot separator when the premium part is not empty.
      if (client.getQueueLength() > 0) {
        if (builder.length() > 0) builder.append("  \u00b7  ");
        builder.append(LocalizedText.AI_QUEUE_NOW.localizedText()); builder.append(' '); builder.append(client.getQueueLength());
      }
      text = builder.toString();
    }
    statusLabel.setTextColor(color);
    // The text can be empty when nothing applies, as for a player without premium and no offer or
    // queue.
    statusLabel.setFittedText(text, 486, 22, 16);
    statusLabel.setWidth(494);
  }

  /** Orders a variant of the chosen picture. */
  private void generateVariant(final boolean bold) {
    // Only canGenerate is checked, with no prompt needed; the job is copied to a local before the
    // request, and success returns to the main page.
    if (!canGenerate()) return;
    final Job job = selectedJob;
    AppController.getDialogs().showProgress(LocalizedText.WAIT.localizedText());
    client.vary(job, selectedIndex, bold, new NeurogenService.ActionListener() {
      public void onSuccess() { AppController.getDialogs().hideProgress(); setPage(Page.MAIN); }
      public void onError(String text) { AppController.getDialogs().hideProgress(); AppController.getDialogs().showMessage(text); }
    });
  }
}
