package app.cardeffect;

import androidx.cardview.widget.CardView;

/**
 * Interface that supports cards on a {@link ViewPager} scale effect.
 */
public interface CardProvider {

    /**
     * @return Amount of cards to scale effect.
     */
    int getCount();

    /**
     * Returns a particular card view by its position.
     * Return null if the {@link CardView} cannot be retrieved.
     *
     * @param position Position of the {@link CardView}.
     * @return {@link CardView} for the specified position.
     */
    CardView getCardView(int position);

    /**
     * @return Elevation value used by all cards.
     */
    float getCardElevation();

}
