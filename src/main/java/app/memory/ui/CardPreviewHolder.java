/*
 * Holds the ImageView of an inflated card preview row, so GameListAdapter's type-0 binding can set
 * a drawable on it.
 */
package app.memory.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriren.adventurememo.R;

public final class CardPreviewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public CardPreviewHolder(View view) {
        super(view);
        image = view.findViewById(R.id.card_preview_item_img);
    }
}
