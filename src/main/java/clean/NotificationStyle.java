/*
 * Holds the display settings of one notification, filled in by NotificationStyleParser from a JSON
 * body; only message type, title, description and main action can be read back.
 */
package clean;

/**
 * 通知栏的样式
 *
 */
public class NotificationStyle {
    /**
     * Defaults to true, matching the parser's default when replace_old is absent.
     */
    private boolean replaceOld = true;
    private int messageType;
    private int feedbackProb;
    private String actionMain;
    private int weakNotification;
    /**
     * The values 1, 2 and 3 select which extra fields the parser fills; any other value gets only
     * the common fields.
     */
    private int cardStyle;
    private String icon;
    private String title;
    private String description;
    private String button;
    /**
     * Set only when button is non-empty.
     */
    private String actionButton;
    private String extra;

    /**
     * Together with id and arg2, filled only for card style 3, which skips all display text.
     */
    private String arg1;
    private String arg2;
    private int id;
    private String bigImage;
    private String subTitle;
    /**
     * Filled only for card style 1 without a button.
     */
    private String tag;

    public void setWeakNotification(int weakNotification) {
        this.weakNotification = weakNotification;
    }

    public void setFeedbackProb(int feedbackProb) {
        this.feedbackProb = feedbackProb;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setReplaceOld(boolean replaceOld) {
        this.replaceOld = replaceOld;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionMain() {
        return actionMain;
    }

    public void setActionMain(String actionMain) {
        this.actionMain = actionMain;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }
}
