package app.coverview;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

/**
 * Empty {@link Fragment} childs holder as part of adapter.
 */
public class BaseCoverFragment extends Fragment {

    /**
     * @return {@link CardView} inside the {@link Fragment}.
     */
    public CardView getCardView() {
        // Placeholders have no card; callers must handle null.
        return null;
    }

}
