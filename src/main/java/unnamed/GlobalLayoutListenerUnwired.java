package unnamed;

import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag;

/**
 * GlobalLayoutListener's kind 1 (the verify page), which no file constructs: the verify page
 * measures its input area with its own listener. Out of the build: it reads members the page and
 * its binding don't hold (contentLayout, contentOffset, updateLayout(binding)).
 */
final class GlobalLayoutListenerUnwired {
    static void onGlobalLayout(GlobalLayoutListener listener, int kind, Object target, Object owner) {
        switch (kind) {
            case 1: {
                PlFragInputVerifyLayoutBinding binding = (PlFragInputVerifyLayoutBinding) target;
                binding.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                PlVerifyInputFrag frag = (PlVerifyInputFrag) owner;
                int height = binding.contentLayout.getHeight();
                // Offset = content height + 20 dp in pixels.
                frag.contentOffset = ScreenUtils.dp2px(20.0f) + height;
                frag.updateLayout(binding);
                return;
            }
        }
    }
}
