package app.pageradapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.cardeffect.CardProvider;
import app.coverview.BaseCoverFragment;
import app.coverview.CoverFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter which provides {@link CoverFragment} instances
 * for a list of {@link Cover}s.
 */
public class CoverPagerAdapter extends FragmentStatePagerAdapter implements CardProvider {

    // region Internals

    /** List of displayed {@link Cover} objects, ordered as they're displayed. */
    public final List<Cover> covers;
    /** Base elevation used for card views, derived from device's density. */
    public final float baseElevation;
    /** List of managed instantiated {@link Fragment}s, used for {@link CardView} access. */
    public final List<BaseCoverFragment> cardFragments;

    // endregion

    /**
     * @param fm ViewPager {@link FragmentManager}.
     * @param covers Initial list of {@link Cover}s to show.
     */
    public CoverPagerAdapter(FragmentManager fm, List<Cover> covers) {
        // The second argument selects the mode in which only the visible page is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.covers = covers;
        // Two density-independent pixels; on a density of 3.0 this is 6 px.
        baseElevation = App.getInstance().getResources().getDisplayMetrics().density * 2;
        cardFragments = new ArrayList<>();
        // Placeholders keep one slot per cover so getCardView can index any position before its
        // page is instantiated; their card view is null.
        for (int i = 0; i < covers.size(); i++) {
            cardFragments.add(new BaseCoverFragment());
        }
    }

    // region CardProvider implementation

    @Override
    public CardView getCardView(int position) {
        // Assumes position is within the list; an out-of-range position throws instead of
        // returning null.
        return (cardFragments.size() > 0
                ? cardFragments.get(position).getCardView()
                : null);
    }

    @Override
    public float getCardElevation() {
        return baseElevation;
    }

    @Override
    public int getCount() {
        // Page count follows the placeholder list, so covers and cardFragments must be kept the
        // same length.
        return cardFragments.size();
    }

    // endregion

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // Replaces the placeholder with the real page fragment so the scale effect can reach its
        // card view.
        cardFragments.set(position, (BaseCoverFragment) obj);
        return obj;
    }

    @Override
    public Fragment getItem(int position) {
        Cover cover = covers.get(position);
        Fragment fragment = new CoverFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CoverFragment.KEY_COVER, cover);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returning -2 marks every page as moved, so a data change recreates all pages and refreshes
     * the fragment slots.
     */
    @Override
    public int getItemPosition(Object object) {
        // Always recreate the pages when the data changes
        return POSITION_NONE;
    }

}
