package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.syriren.adventurememo.MemoryBoardActivity;

/**
 * Shows view while a board animation runs. Kind 2 is the penalty icon: it hides again at the end,
 * when the time display is refreshed to show the penalty; kind 3 is the player label pulse.
 */
public final class ViewAnimatorListener extends AnimatorListenerAdapter {

    public final MemoryBoardActivity activity;
    public final int kind;
    public final View view;

    public ViewAnimatorListener(MemoryBoardActivity activity, int kind, View view) {
        this.activity = activity;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (kind == 2) {
            view.setVisibility(View.INVISIBLE);
            activity.updateTimeDisplay();
        }
    }
}
