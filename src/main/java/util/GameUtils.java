package util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import helper.GameModeUtils;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import com.syriren.adventurememo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import adventure.AdventureCard;
import adventure.CardSet;
import adventure.Stage;
import app.adventure.ui.RatingDialog;
import app.memory.game.CardResource;
import app.memory.ui.CardFrames;
import highscore.HighscoreEntry;
import timemode.TimeModeSetting;
import ui.animation.AnimationAnchor;
import ui.animation.AnimationDrawableRestartListener;
import ui.animation.AnimationDrawableStartListener;
import ui.animation.AnimatorSetRestartListener;
import ui.animation.ChipHolder;
import ui.animation.DrawableAnimationListener;
import ui.animation.FlagResetListener;
import ui.animation.FrameAnimationListener;
import ui.animation.ImageAnimationListener;
import ui.animation.ImageMoveListener;
import ui.animation.ImageStartListener;
import ui.animation.RestartListener;
import ui.animation.SequenceListener;
import ui.animation.VisibilityListener;
import ui.animation.VisibilityToggleListener;

/**
 * Static helpers shared by the screens: stored settings, preference key prefixes, text formats,
 * the rating prompt and the animations of the adventure screens.
 *
 * Adventure progress keys of a saved game all start with slotKeyPrefix(slot), so a saved game is
 * deleted by removing the keys with that prefix. Star values are counted in half stars and shown
 * in stars.
 *
 * Scene animations take x positions as fractions of the width of the movement container: 0 its
 * left edge, 1 its right edge, like ChipHolder's start and end x.
 * Their durations are given in seconds, those of createBubble in tenths of a second.
 */
public final class GameUtils {

    private static final String SETTINGS = "settings_preferences_file";
    private static final String ADVENTURE = "adventure_game_preferences_file";

    /** The rating dialog is first offered after this many finished games, then every as many more. */
    private static final int RATING_GAME_INTERVAL = 10;

    private static final Random RANDOM = new Random();

    /** Looping scene animators of the stage screen, cancelled in its onDestroy. */
    public static ArrayList<Animator> activeAnimators = new ArrayList<>();

    /**
     * Flags of the reveal overlays of the stage screen (createCardReveal): first is the first card
     * revealed on the stage, second the later ones. Loaded once its reveal is built, playing while
     * it rests with the other loaded too.
     */
    public static boolean firstLoaded;
    public static boolean secondLoaded;
    public static boolean firstPlaying;
    public static boolean secondPlaying;

    // ---------------------------------------------------------------- settings

    /** The difficulty setting: 1 easy, 2 medium (default), 3 hard. */
    public static int getDifficulty(Context context) {
        return GameModeUtils.difficultyCode(settings(context).getString("difficulty", GameModeUtils.difficultyName(2)));
    }

    /** The music volume setting, 0..100. */
    public static int getMusicVolume(Context context) {
        return settings(context).getInt("music_volume", 100);
    }

    /** The sound effects volume setting, 0..100. */
    public static int getSoundEffectsVolume(Context context) {
        return settings(context).getInt("sound_effects_volume", 100);
    }

    /**
     * Shows the rating dialog when it is due: after every RATING_GAME_INTERVAL finished games,
     * until the store page has been opened once. The host activity must implement RatingListener.
     */
    public static void showRatingDialogIfDue(Context context, FragmentManager fragmentManager) {
        final SharedPreferences preferences = settings(context);
        final int finishedGames = preferences.getInt("game_finished_counter", 0);
        if (preferences.getBoolean("rating_store_opened", false)
                || finishedGames < preferences.getInt("rating_dialog_next_game_count", RATING_GAME_INTERVAL)
                || fragmentManager.findFragmentByTag("rating dialog") != null) {
            return;
        }
        preferences.edit().putInt("rating_dialog_next_game_count", finishedGames + RATING_GAME_INTERVAL).apply();
        new RatingDialog().show(fragmentManager, "rating dialog");
    }

    /** Records that the store page was opened, which ends the rating prompts. */
    public static void onStoreOpened(Context context) {
        settings(context).edit().putBoolean("rating_store_opened", true).apply();
    }

    // ---------------------------------------------------------------- adventure saved games

    /** Prefix of every adventure key of a saved game slot. */
    public static String slotKeyPrefix(int slot) {
        return "saved_game_" + slot + "_";
    }

    /** Key prefix of a card's results in a saved game. */
    public static String buildCardKey(int slot, AdventureCard card) {
        return slotKeyPrefix(slot) + "card_" + card.name() + "_";
    }

    /** Key prefix of a stage's flags in a saved game. */
    public static String stageKeyPrefix(int slot, Stage stage) {
        return slotKeyPrefix(slot) + "stage_" + stage.name() + "_";
    }

    /** Key prefix of a card set's (level's) flags in a saved game. */
    public static String levelKeyPrefix(int slot, CardSet cardSet) {
        return slotKeyPrefix(slot) + "level_" + cardSet.name() + "_";
    }

    /** The half stars of all cards of a stage in a saved game. */
    public static int countStars(SharedPreferences preferences, int slot, Stage stage) {
        int halfStars = 0;
        for (AdventureCard card : stage.cards) {
            halfStars += preferences.getInt(
                    buildCardKey(slot, card) + "adventure_game_card_number_of_half_stars", 0);
        }
        return halfStars;
    }

    /** Creates the saved game of a slot: its name and its time. */
    public static void createSavedGame(Context context, int slot) {
        final String prefix = slotKeyPrefix(slot);
        context.getSharedPreferences(ADVENTURE, Context.MODE_PRIVATE).edit()
                .putString(prefix + "adventure_game_saved_game_name",
                        context.getString(R.string.adventure_game_new_game_name, slot + 1))
                .putLong(prefix + "adventure_game_saved_game_timestamp", System.currentTimeMillis())
                .apply();
    }

    /** Makes a slot the current saved game, creating its saved game if it has none yet. */
    public static void setCurrentSavedGameSlot(Context context, int slot) {
        final SharedPreferences preferences = context.getSharedPreferences(ADVENTURE, Context.MODE_PRIVATE);
        if (!preferences.contains(slotKeyPrefix(slot) + "adventure_game_saved_game_name")) {
            createSavedGame(context, slot);
        }
        preferences.edit().putInt("adventure_game_current_saved_game_slot", slot).apply();
    }

    // ---------------------------------------------------------------- highscores

    /** Key prefix of a multiplayer highscore game slot. */
    public static String gameKeyPrefix(int game) {
        return "multiplayer_game_" + game + "_";
    }

    /** Key prefix of a player of a multiplayer highscore game slot. */
    public static String playerKeyPrefix(int game, int player) {
        return gameKeyPrefix(game) + "player_" + player + "_";
    }

    /** Key prefix of a place in the time game highscores of a game size and difficulty. */
    public static String getHighscoreKeyPrefix(TimeModeSetting setting, int difficulty, int place) {
        return setting.name() + "_" + GameModeUtils.difficultyName(difficulty) + "_" + place + "_";
    }

    /** The stored time game highscores of a game size and difficulty, best first, at most 5. */
    public static ArrayList<HighscoreEntry> getTimeGameHighscores(Context context, TimeModeSetting setting, int difficulty) {
        final SharedPreferences preferences =
                context.getSharedPreferences("time_game_highscore_preferences_file", Context.MODE_PRIVATE);
        final ArrayList<HighscoreEntry> highscores = new ArrayList<>();
        for (int place = 0; place < 5; place++) {
            final String prefix = getHighscoreKeyPrefix(setting, difficulty, place);
            if (!preferences.contains(prefix + "time_game_highscore_lvl")) {
                break;
            }
            highscores.add(new HighscoreEntry(
                    preferences.getInt(prefix + "time_game_highscore_lvl", 0),
                    preferences.getInt(prefix + "time_game_highscore_attempt", 0),
                    preferences.getInt(prefix + "time_game_highscore_mismatches", 0),
                    preferences.getInt(prefix + "time_game_highscore_overall_time", 0),
                    preferences.getLong(prefix + "time_game_highscore_timestamp", 0L)));
        }
        return highscores;
    }

    // ---------------------------------------------------------------- texts

    /** A time in seconds as minutes:seconds, e.g. 75 gives "1:15". */
    public static String formatTime(int seconds) {
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    /** A time in milliseconds as minutes:seconds. */
    public static String formatMillis(long millis) {
        return formatTime((int) (millis / 1000));
    }

    /** Earned of maximum stars, both given in half stars, e.g. 7 and 20 give "3.5 / 10". */
    public static String formatStars(int earnedHalfStars, int maxHalfStars) {
        return formatHalfStars(earnedHalfStars) + " / " + formatHalfStars(maxHalfStars);
    }

    /** The stars needed to unlock a card set or stage, given in half stars. */
    public static String formatUnlockScore(int halfStars) {
        return formatHalfStars(halfStars);
    }

    private static String formatHalfStars(int halfStars) {
        return halfStars / 2 + (halfStars % 2 == 0 ? "" : ".5");
    }

    /** Shows a rating of 0..6 half stars on three star images: full, half or empty. */
    public static void setRatingStars(int halfStars, ImageView star1, ImageView star2, ImageView star3) {
        final ImageView[] stars = {star1, star2, star3};
        for (int i = 0; i < stars.length; i++) {
            final int starHalves = halfStars - 2 * i;
            stars[i].setImageResource(starHalves >= 2 ? R.drawable.star_full
                    : starHalves == 1 ? R.drawable.star_half : R.drawable.star_empty);
        }
    }

    /** Links every match of pattern in the text to the URL the filter gives. */
    public static void addLinks(TextView textView, Pattern pattern, Linkify.TransformFilter filter) {
        Linkify.addLinks(textView, pattern, null, null, filter);
    }

    /** count different elements of items in random order. */
    public static <T> List<T> randomSelection(int count, List<T> items) {
        final List<T> shuffled = new ArrayList<>(items);
        Collections.shuffle(shuffled, RANDOM);
        return new ArrayList<>(shuffled.subList(0, count));
    }

    /**
     * Unlock of a card set or stage: the lock grows and fades out, then the star text shows the
     * stars and pops in with the star image.
     */
    public static Animator createUnlockAnimation(Resources res, final ImageView lock, ImageView star,
                                                 final TextView starText, final String stars) {
        final long duration = res.getInteger(android.R.integer.config_mediumAnimTime);
        final ObjectAnimator lockAway = ObjectAnimator.ofFloat(lock, View.ALPHA, 1f, 0f);
        final ObjectAnimator lockGrowX = ObjectAnimator.ofFloat(lock, View.SCALE_X, 1f, 1.5f);
        final ObjectAnimator lockGrowY = ObjectAnimator.ofFloat(lock, View.SCALE_Y, 1f, 1.5f);
        final AnimatorSet unlock = new AnimatorSet();
        unlock.playTogether(lockAway, lockGrowX, lockGrowY);
        unlock.setDuration(duration);
        unlock.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lock.setVisibility(View.INVISIBLE);
                lock.setAlpha(1f);
                lock.setScaleX(1f);
                lock.setScaleY(1f);
                starText.setText(stars);
            }
        });

        final AnimatorSet pop = new AnimatorSet();
        pop.playTogether(
                ObjectAnimator.ofFloat(starText, View.SCALE_X, 0.5f, 1.2f, 1f),
                ObjectAnimator.ofFloat(starText, View.SCALE_Y, 0.5f, 1.2f, 1f),
                ObjectAnimator.ofFloat(star, View.SCALE_X, 0.5f, 1.2f, 1f),
                ObjectAnimator.ofFloat(star, View.SCALE_Y, 0.5f, 1.2f, 1f));
        pop.setDuration(duration);

        final AnimatorSet animation = new AnimatorSet();
        animation.playSequentially(unlock, pop);
        return animation;
    }

    // ---------------------------------------------------------------- card images

    /** The looping animation of a card's face. */
    public static AnimationDrawable loadCardAnimation(CardResource resource, Resources res) {
        return new CardFrames(resource, res).animation;
    }

    /** The card back on the card background. */
    public static LayerDrawable loadCardBack(Resources res) {
        return new LayerDrawable(new Drawable[]{
                ResourcesCompat.getDrawable(res, R.drawable.card_background, null),
                ResourcesCompat.getDrawable(res, R.drawable.card_back, null)
        });
    }

    /** The duration of the first frame of a frame animation, in milliseconds. */
    public static long getFrameDuration(AnimationDrawable drawable) {
        return drawable.getDuration(0);
    }

    /**
     * Reveal of a perfect adventure card on the stage screen: the card face pops, and the card
     * set's listener brings an overlay image to the card: it lands on the card's lower right (SEA,
     * ALIENS; ORCS_GOBLINS and PIRATES also stop the card's animation then), appears at the end
     * and moves off (SKY, CARS) or shows while the card pops (FARM, PREHISTORIC). After a rest it
     * crosses the scene, or, while the other of first and second (the flags) is loaded but not
     * playing, blinks out and rests again. Cards revealed together pop one after another, in the
     * order of the revealed list.
     */
    public static AnimatorSet createCardReveal(CardSet level, AdventureCard card, AnimationAnchor anchor,
                                               AnimationDrawable cardAnimation, Resources res,
                                               ArrayList<AdventureCard> revealed) {
        final View front = anchor.imgFront;
        final int duration = res.getInteger(android.R.integer.config_longAnimTime);
        final int index = revealed.indexOf(card);
        final AnimatorSet reveal = new AnimatorSet();
        reveal.playTogether(
                ObjectAnimator.ofFloat(front, View.SCALE_X, 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(front, View.SCALE_Y, 1f, 1.2f, 1f));
        reveal.setDuration(duration);
        reveal.setStartDelay(300L * Math.max(0, index));
        // The face animation runs while the card pops.
        reveal.addListener(new AnimationDrawableStartListener(cardAnimation, 0));

        final ImageView overlay = new ImageView(front.getContext());
        overlay.setImageResource(R.drawable.scene_animation);
        overlay.setVisibility(View.INVISIBLE);
        ((ViewGroup) anchor.movementContainer).addView(overlay,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ChipHolder holder = new ChipHolder(overlay, anchor.movementContainer, res);
        final AnimationDrawable frames = (AnimationDrawable) overlay.getDrawable();
        // Sized at once: the reveal of a face-up card places it before the next layout pass.
        overlay.layout(0, 0, frames.getIntrinsicWidth(), frames.getIntrinsicHeight());
        final int set = level.ordinal() % 4;
        final int turn = index == 0 ? 0 : 1;
        if (turn == 0) firstLoaded = true; else secondLoaded = true;
        final int crossing = 4 * duration;
        final AnimatorSet rest = new AnimatorSet();
        rest.play(createDelayAnimator(overlay, crossing));
        // The rest starts before the overlay's own listener ends the pop.
        reveal.addListener(new AnimatorSetRestartListener(rest, set));
        reveal.addListener(set == 0 ? new ImageStartListener(anchor, overlay, holder, frames, duration)
                : set == 1 ? new ImageMoveListener(overlay, anchor, holder, duration)
                : set == 2 ? new ImageAnimationListener(overlay, anchor, holder, frames)
                : new FrameAnimationListener(anchor, overlay, holder, frames, duration, cardAnimation));

        final ObjectAnimator leave = createDelayAnimator(overlay, crossing);
        leave.addListener(set == 3 ? new FrameAnimationListener(holder, overlay, holder, frames, crossing, frames)
                : new DrawableAnimationListener(overlay, holder, holder, crossing, frames, set));
        // Once the first card's overlay has crossed, it no longer plays.
        leave.addListener(new FlagResetListener(1 - turn));
        final AnimatorSet away = new AnimatorSet();
        away.play(leave);
        final ObjectAnimator blink = createDelayAnimator(overlay, duration);
        blink.addListener(new VisibilityToggleListener(holder, 0));
        blink.addListener(new AnimatorSetRestartListener(rest, set));
        rest.addListener(new VisibilityToggleListener(holder, 1));
        rest.addListener(new SequenceListener(away, away, blink, turn));
        rest.addListener(new AnimationDrawableRestartListener(frames, level.ordinal() % 3));
        activeAnimators.addAll(Arrays.asList(reveal, rest, away, blink));
        return reveal;
    }

    // ---------------------------------------------------------------- animation helpers

    /** Sets the view to a visibility when the returned (instant) animation ends. */
    public static AnimatorSet createVisibilityAnimator(View view, int visibility) {
        final AnimatorSet set = new AnimatorSet();
        set.play(createDelayAnimator(view, 0));
        set.addListener(new VisibilityListener(view, visibility));
        return set;
    }

    /** An animator that changes nothing and lasts the given milliseconds. */
    public static ObjectAnimator createDelayAnimator(View view, long millis) {
        final float z = view.getTranslationZ();
        final ObjectAnimator delay = ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, z, z);
        delay.setDuration(millis);
        return delay;
    }

    /** Makes the second animator last and wait as long as the first, so both run together. */
    public static void matchTiming(Animator first, Animator second) {
        second.setDuration(first.getDuration());
        second.setStartDelay(first.getStartDelay());
    }

    /** Repeats an animation until it is cancelled; the stage screen cancels it when destroyed. */
    public static void trackAnimator(Animator animator) {
        animator.addListener(new RestartListener());
        activeAnimators.add(animator);
    }

    // ---------------------------------------------------------------- scene animations

    /** A random duration of base to 1.5 times base, in the unit of base. */
    public static int randomDuration(ChipHolder holder, int base) {
        return base + RANDOM.nextInt(base / 2 + 1);
    }

    /** A cloud drifting from one x to another in duration seconds and back in returnDuration, repeated. */
    public static AnimatorSet createCloudDrift(ChipHolder holder, int duration, float fromX, float toX, int returnDuration) {
        final float from = pixelX(holder, fromX);
        final float to = pixelX(holder, toX);
        final ObjectAnimator there = ObjectAnimator.ofFloat(holder.view, View.X, from, to);
        there.setDuration(duration * 1000L);
        final ObjectAnimator back = ObjectAnimator.ofFloat(holder.view, View.X, to, from);
        back.setDuration(returnDuration * 1000L);
        final AnimatorSet drift = new AnimatorSet();
        drift.playSequentially(there, back);
        trackAnimator(drift);
        return drift;
    }

    /** A cloud fading out and in again, each in duration seconds, repeated. */
    public static AnimatorSet createCloudFade(ChipHolder holder, int duration) {
        final ObjectAnimator out = ObjectAnimator.ofFloat(holder.view, View.ALPHA, 1f, 0f);
        final ObjectAnimator in = ObjectAnimator.ofFloat(holder.view, View.ALPHA, 0f, 1f);
        final AnimatorSet fade = new AnimatorSet();
        fade.playSequentially(out, in);
        fade.setDuration(duration * 1000L);
        trackAnimator(fade);
        return fade;
    }

    /** Water rising and sinking a little, repeated, after startDelay milliseconds. */
    public static AnimatorSet createWaterWave(ChipHolder holder, int startDelay) {
        final float height = -6 * holder.view.getResources().getDisplayMetrics().density;
        final AnimatorSet wave = new AnimatorSet();
        wave.play(ObjectAnimator.ofFloat(holder.view, View.TRANSLATION_Y, 0f, height, 0f));
        wave.setDuration(3000L);
        wave.setStartDelay(startDelay);
        trackAnimator(wave);
        return wave;
    }

    /**
     * A bubble at x rising by the given fraction of the movement container's height while it wobbles and
     * fades, in duration tenths of a second, repeated after startDelay milliseconds.
     */
    public static AnimatorSet createBubble(ChipHolder holder, float x, float rise, int duration, int startDelay, Resources res) {
        final View view = holder.view;
        final float left = pixelX(holder, x);
        final float wobble = 4 * res.getDisplayMetrics().density;
        final float top = -rise * holder.container.getHeight();
        final AnimatorSet bubble = new AnimatorSet();
        bubble.playTogether(
                ObjectAnimator.ofFloat(view, View.X, left, left + wobble, left - wobble, left),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, top),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 1f, 0f));
        bubble.setDuration(duration * 100L);
        bubble.setStartDelay(startDelay);
        trackAnimator(bubble);
        return bubble;
    }

    /** Moves the view from where it is to x in duration seconds. */
    public static ObjectAnimator createMoveTo(ChipHolder holder, TimeInterpolator interpolator, float x, int duration) {
        final ObjectAnimator move = ObjectAnimator.ofFloat(holder.view, View.X, pixelX(holder, x));
        move.setInterpolator(interpolator);
        move.setDuration(duration * 1000L);
        return move;
    }

    /** Moves the view from the holder's start x to its place in the layout in duration seconds. */
    public static ObjectAnimator createMove(ChipHolder holder, TimeInterpolator interpolator, int duration) {
        final ObjectAnimator move = ObjectAnimator.ofFloat(holder.view, View.X,
                pixelX(holder, holder.getStartX()), holder.view.getLeft());
        move.setInterpolator(interpolator);
        move.setDuration(duration * 1000L);
        return move;
    }

    /** Fades the view fully in within a second; on a visible view it is a one second pause. */
    public static ObjectAnimator createFadeIn(ChipHolder holder) {
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(holder.view, View.ALPHA, 1f);
        fadeIn.setDuration(1000L);
        return fadeIn;
    }

    /** Fades the view to alpha in duration seconds. */
    public static ObjectAnimator createAlpha(ChipHolder holder, TimeInterpolator interpolator, float alpha, int duration) {
        final ObjectAnimator fade = ObjectAnimator.ofFloat(holder.view, View.ALPHA, alpha);
        fade.setInterpolator(interpolator);
        fade.setDuration(duration * 1000L);
        return fade;
    }

    /** Puts the view back at x at once. */
    public static ObjectAnimator createReturn(float x, ChipHolder holder) {
        final ObjectAnimator jump = ObjectAnimator.ofFloat(holder.view, View.X, pixelX(holder, x));
        jump.setDuration(0L);
        return jump;
    }

    /** Moves the view to x within a second. */
    public static ObjectAnimator createShift(float x, ChipHolder holder) {
        final ObjectAnimator shift = ObjectAnimator.ofFloat(holder.view, View.X, pixelX(holder, x));
        shift.setDuration(1000L);
        return shift;
    }

    /** Moves the view from where it is to the holder's end x in duration milliseconds. */
    public static ObjectAnimator createTranslateAnimator(ChipHolder holder, TimeInterpolator interpolator, int duration) {
        final ObjectAnimator move = ObjectAnimator.ofFloat(holder.view, View.X, pixelX(holder, holder.getEndX()));
        move.setInterpolator(interpolator);
        move.setDuration(duration);
        return move;
    }

    /** Lifts the view by amount times 8dp (down for a negative amount) and back in duration milliseconds. */
    public static ObjectAnimator createBounceAnimator(ChipHolder holder, TimeInterpolator interpolator, float amount, int duration) {
        final View view = holder.view;
        final float y = view.getTranslationY();
        final float height = amount * 8 * view.getResources().getDisplayMetrics().density;
        final ObjectAnimator bounce = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y, y - height, y);
        bounce.setInterpolator(interpolator);
        bounce.setDuration(duration);
        return bounce;
    }

    /** The view lands where it is put: lifted by 8dp and back in duration milliseconds. */
    public static Animator createSettleAnimator(ChipHolder holder, TimeInterpolator interpolator, int duration) {
        return createBounceAnimator(holder, interpolator, 1f, duration);
    }

    /** An x fraction of the movement container's width in pixels. */
    private static float pixelX(ChipHolder holder, float fraction) {
        return fraction * holder.container.getWidth();
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }
}
