package app.cardeffect;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * {@link ViewPager.OnPageChangeListener} implementation for supporting card scaling
 * effects during {@link ViewPager} scroll events.
 */
public class CardScaleListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    // region Structure

    /** True if scroll scaling is currently enabled. */
    public boolean scaleEnabled;
    /** Last used offset; helps to detect the scrolling direction. */
    public float lastOffset;
    /** Instantiated {@link ViewPager} for scroll detection. */
    public ViewPager viewPager;
    /** {@link CardProvider} interface implementation. */
    public CardProvider adapter;

    // endregion

    /**
     * @param viewPager Instantiated {@link ViewPager} for scroll detection.
     * @param adapter {@link CardProvider} interface implementation.
     */
    public CardScaleListener(ViewPager viewPager, CardProvider adapter) {
        // Registers itself on the pager's scroll listener list, creating the list on first use.
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = adapter.getCardElevation();

        // Retrieve the appropriate positions and offset
        int realcurrentposition, nextposition;
        float realOffset;
        // A falling offset means the user is dragging towards the lower position.
        boolean leftScroll = lastOffset > positionOffset;
        if (leftScroll) {
            realcurrentposition = position + 1;
            nextposition = position;
            // Mirrors the offset so realOffset always runs 0 to 1 from the current card to the
            // next; an offset of 0.3 while going left gives 0.7.
            realOffset = 1 - positionOffset;
        } else {
            nextposition = position + 1;
            realcurrentposition = position;
            realOffset = positionOffset;
        }

        // Avoid errors during first and last scrolling
        if (nextposition > adapter.getCount() - 1 || realcurrentposition > adapter.getCount() - 1) {
            // At the last page position + 1 has no card, so nothing is changed.
            return;
        }

        // Apply transformation on current view
        CardView currentCard = adapter.getCardView(realcurrentposition);
        if (currentCard != null) {
            // Scale the page between 1.1 and 1
            if (scaleEnabled) {
                // realOffset 0 gives 1.1 and realOffset 1 gives 1.0.
                float mScaleFactor = (float) ((1 - realOffset) * 0.1 + 1.0);
                currentCard.setScaleX(mScaleFactor);
                currentCard.setScaleY(mScaleFactor);
            }

            // Raise elevation when it gets selected
            currentCard.setCardElevation((1 - realOffset) * (baseElevation * 7) + baseElevation);
        }

        // Apply transformation on next view
        CardView nextCard = adapter.getCardView(nextposition);
        if (nextCard != null) {
            // Scale the page between 1 and 1.1
            if (scaleEnabled) {
                // Opposite of the current card: realOffset 0 gives 1.0 and 1 gives 1.1.
                float mScaleFactor = (float) (realOffset * 0.1 + 1.0);
                nextCard.setScaleX(mScaleFactor);
                nextCard.setScaleY(mScaleFactor);
            }

            // Raise elevation when it gets selected
            nextCard.setCardElevation(7 * baseElevation * realOffset + baseElevation);
        }

        // Stored so the next callback can tell the scroll direction.
        lastOffset = positionOffset;
    }

    /**
     * Enables/disables scrolling with a scale effect for cards.
     *
     * @param enabled True if it should have the scale effect.
     */
    public void setScaleEnabled(boolean enabled) {
        // Only the visible card is animated; other cards pick up the scale on the next scroll.
        if (scaleEnabled && !enabled) {
            CardView currentCard = adapter.getCardView(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!scaleEnabled && enabled) {
            CardView currentCard = adapter.getCardView(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1F);
                currentCard.animate().scaleX(1.1F);
            }
        }
        // Set last so the transition checks above compare old against new state.
        scaleEnabled = enabled;
    }

    // region Empty methods

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void transformPage(View page, float position) {}

    // endregion

}
