/*
 * Task that, when run, passes its stored text to a LottieContext. The type chosen at construction
 * selects the call: 0 calls applyText, 1 calls queryText, and any other value calls writeText.
 */
package unnamed;

public final class StringActionRunnable implements StringTask {
    public final int type;
    public final LottieContext lottieContext;
    public final String text;

    public StringActionRunnable(LottieContext lottieContext, String text, int type) {
        this.type = type;
        this.lottieContext = lottieContext;
        this.text = text;
    }

    @Override
    public final void run() {
        int type = this.type;
        String text = this.text;
        LottieContext lottieContext = this.lottieContext;
        switch (type) {
            case 0:
                lottieContext.applyText(text);
                return;
            case 1:
                lottieContext.queryText(text);
                return;
            // Covers every other type, including 2 and negative values.
            default:
                lottieContext.writeText(text);
                return;
        }
    }
}
