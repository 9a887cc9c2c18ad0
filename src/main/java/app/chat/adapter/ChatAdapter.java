/*
 * Drives the chat list in a RecyclerView. Each Card in messages is mapped by its title to a layout
 * id that doubles as the view type; onCreateViewHolder inflates that layout into a matching
 * holder, and onBindViewHolder fills it with text, images, audio, video, a map, a nested choice or
 * card list, or an animated typing row. Choice rows get a fresh ChoicesAdapter whose taps come
 * back to onItemClick. onItemClick either starts an action on the hosting ChatBotMainActivity or
 * swaps the last card for the user's reply and hands the key to ChoiceSender. The typing dots loop
 * through animateBounce, animateSettle and the Scale* runnables in this package.
 */
package app.chat.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.labiba.bot.Activities.ChatBotMainActivity;

import app.chat.action.RemoveTypingMessage;
import app.chat.action.SendTypingIndicator;
import app.chat.holders.AudioBotViewHolder;
import app.chat.holders.AudioUserViewHolder;
import app.chat.holders.BotImageViewHolder;
import app.chat.holders.BotTextViewHolder;
import app.chat.holders.CardsListViewHolder;
import app.chat.holders.ChatCardsViewHolder;
import app.chat.holders.ChoicesViewHolder;
import app.chat.holders.MapViewHolder;
import app.chat.holders.TypingViewHolder;
import app.chat.holders.UserImageViewHolder;
import app.chat.holders.UserTextViewHolder;
import app.chat.holders.VideoViewHolder;
import app.chat.reply.ChoiceSender;
import app.model.Card;
import app.resources.DrawableRes;
import app.resources.IdResources;
import app.resources.LayoutRes;
import app.ui.ArabicFont;

import okhttp3.WebSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the choice-click listener for every nested ChoicesAdapter it creates, so all chip
 * taps end up in onItemClick.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChoicesAdapter.OnChoiceClickListener {

    /**
     * Cards in display order: the index is the adapter position, and each card's title picks its
     * row layout. onItemClick removes and appends here directly and then calls
     * notifyDataSetChanged.
     */
    public ArrayList<Card> messages;
    Context context;
    ArabicFont fontApplier;
    /**
     * One 300 ms fade from alpha 0 to 1, shared by every row that fades in as the newest card.
     */
    Animation fadeIn;
    /**
     * Read again at bind time; the bot text row takes its ChatBubble_Logo image URL from here.
     */
    SharedPreferences prefs;
    LayoutInflater inflater;
    /**
     * Adapter of the most recently bound choices row, replaced on each such bind; onItemClick
     * looks up the tapped choice in it by position.
     */
    public ChoicesAdapter choicesAdapter;
    /**
     * Adapter of the most recently bound cards row, replaced on each such bind.
     */
    public CardsAdapter cardsAdapter;
    private ClipboardManager clipboardManager;
    /**
     * Set to the tapped choice's key on every tap and cleared to "" only when the choice is shown
     * as a user text card; action taps and QR taps leave the key in place.
     */
    public String pendingText;
    private ClipData clipData;
    /**
     * Set true on any tap of a bot audio row's play button, pause included, and set false only
     * when that playback completes.
     */
    public boolean botAudioPlaying;

    /**
     * Only prepares shared state: the inflater, the fade animation, the preferences and the font
     * helper; messages starts out empty.
     */
    public ChatAdapter(Context context, WebSocket client) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        messages = new ArrayList<>();
        //alphaAnimation
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(300); // Set the duration for the animation
        //Shared Preference
        prefs = context.getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
        //check if there is a predefined cards color
        prefs.getString("Set_Card_Text_Color", "#3E5D75");
        // Create instance of font class
        fontApplier = new ArabicFont();
    }

    /**
     * Grow pass of the typing dots. It scales the first view to scaleFactor over 100 ms.
     * ScaleReturnRunnable and ScaleReturnStep then do the same to dot1Mid and dot1Terminal, and
     * ScaleReturnEnd calls animateSettle with 1.0.
     */
    final void animateBounce(View view, View dot1Mid, View dot1Terminal, float scaleFactor) {
        view.animate()
                .scaleX(scaleFactor)
                .scaleY(scaleFactor)
                .setDuration(100)
                .withEndAction(new ScaleReturnRunnable(this, dot1Mid, scaleFactor, dot1Terminal, view))
                .start();
    }

    /**
     * Settle pass. It scales the first view to scaleFactor, which is 1.0 when ScaleReturnEnd calls
     * it. ScaleBounceRunnable and ScaleBounceStep then handle dot1Mid and dot1Terminal, and
     * ScaleBounceEnd calls animateBounce with 1.2, which closes the loop.
     */
    final void animateSettle(View view, View dot1Mid, View dot1Terminal, float scaleFactor) {
        view.animate()
                .scaleX(scaleFactor)
                .scaleY(scaleFactor)
                .setDuration(100)
                .withEndAction(new ScaleBounceRunnable(this, dot1Mid, scaleFactor, dot1Terminal, view))
                .start();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Handles a tap on the chip at this position in choicesAdapter. The choice's key is the reply
     * text, its title is an action token, and its value names a content type. The tap either
     * starts a local action on ChatBotMainActivity, runs its camera permission check for a QR
     * code, or shows the key as a user message and sends it. The action and QR paths cast the
     * context to ChatBotMainActivity.
     */
    @Override
    public void onItemClick(View view, int position) {

        pendingText = choicesAdapter.choices.get(position).getKey();
        String choiceToken = choicesAdapter.choices.get(position).getTitle();
        String contentType = choicesAdapter.choices.get(position).getValue();

        // Stays true when the click was handled locally and no choice is sent
        boolean handledChoice = true;

        // Tokens holding "CHOICE_ACTION:<name>" start a local action such as location, date or
        // camera. Any other non-empty token is sent as an ordinary reply.
        if (!choiceToken.isEmpty()) {
            String choiceAction = null;
            try {
                // If there's no ':', treat it as a simple text message
                if (!choiceToken.contains(":")) {
                    handledChoice = false; // click wasn't handled specially

                    // Colon-free token: the last card is removed, whatever its type, and the key
                    // is appended as a USER_TEXT card. With an empty list remove(-1) throws, and
                    // the catch below turns that into a plain send.
                    pendingText = "";
                    messages.remove(messages.size() - 1);
                    notifyDataSetChanged();

                    messages.add(new Card("USER_TEXT", choicesAdapter.choices.get(position).getKey()));
                    notifyDataSetChanged();
                } else {
                    // the part before ':' marks an action, the part after it names the action
                    String[] parts = choiceToken.split(":");
                    // Example: the token "A:B" splits to {"A","B"}. The prefix is not
                    // CHOICE_ACTION, so the list is left unchanged and the key is only sent below.
                    if (!parts[0].equals("CHOICE_ACTION")) {
                        handledChoice = false; // click wasn't handled specially
                    } else {
                        // Example: "CHOICE_ACTION:DATE_RANGE" gives "DATE_RANGE". "CHOICE_ACTION:"
                        // splits to a single element because trailing empty strings are dropped,
                        // so parts[1] throws; the catch then sends the key as an ordinary reply.
                        choiceAction = parts[1];
                    }
                }
            } catch (Exception e) {
                // Any exception during parsing or the list swap ends here. handledChoice becomes
                // false and choiceAction stays null, so the key is still sent below.
                handledChoice = false;
                Log.i("WebSocket_time", e.toString());
            }
            // selectedChoiceText is set before any branch runs. A name that matches no branch only
            // sets it, and because handledChoice stays true nothing is sent. An exception from the
            // cast or an activity call is logged here and also sends nothing.
            if (choiceAction != null) {
                try {
                    ((ChatBotMainActivity) context).selectedChoiceText = choicesAdapter.choices.get(position).getKey();
                    // LOCATION and LOCATION_RADIUS both click the location button and differ only
                    // in radiusModeEnabled. DATE and DATE_RANGE differ only in dateRangeEnabled.
                    // IMAGE and CAMERA run the same steps.
                    if (choiceAction.equals("LOCATION")) {
                        ((ChatBotMainActivity) context).locationButton.performClick();
                        ((ChatBotMainActivity) context).radiusModeEnabled = false;
                    } else if (choiceAction.equals("LOCATION_RADIUS")) {
                        ((ChatBotMainActivity) context).locationButton.performClick();
                        ((ChatBotMainActivity) context).radiusModeEnabled = true;
                    } else if (choiceAction.equals("DATE")) {
                        ((ChatBotMainActivity) context).showDateFragment();
                        ((ChatBotMainActivity) context).dateRequested = true;
                        ((ChatBotMainActivity) context).dateRangeEnabled = false;
                    } else if (choiceAction.equals("DATE_RANGE")) {
                        ((ChatBotMainActivity) context).showDateFragment();
                        ((ChatBotMainActivity) context).dateRequested = true;
                        ((ChatBotMainActivity) context).dateRangeEnabled = true;
                    } else if (choiceAction.equals("IMAGE")) {
                        ((ChatBotMainActivity) context).uploadAnswersChoice = true;
                        ((ChatBotMainActivity) context).cameraButton.performClick();
                    } else if (choiceAction.equals("CAMERA")) {
                        ((ChatBotMainActivity) context).uploadAnswersChoice = true;
                        ((ChatBotMainActivity) context).cameraButton.performClick();
                    } else if (choiceAction.equals("GALLERY")) {
                        ((ChatBotMainActivity) context).uploadAnswersChoice = true;
                        ((ChatBotMainActivity) context).galleryButton.performClick();
                    } else if (choiceAction.equals("CALENDAR_TEXT")) {
                        ((ChatBotMainActivity) context).showDatePicker("text");
                    } else if (choiceAction.equals("NULL")) {
                        ((ChatBotMainActivity) context).showSheetFragment();
                    }
                } catch (Exception e) {
                    Log.i("WebSocket_time", e.toString());
                }
            }
        } else if (contentType != null && contentType.equals("QR_CODE")) {
            ((ChatBotMainActivity) context).checkCameraPermission();
        } else {
            // if its not special handled show it as a user text message and delete the last message
            handledChoice = false;
            pendingText = "";
            // An empty token whose value is not QR_CODE gets the same swap as a colon-free token:
            // the last card is removed and the key is appended as USER_TEXT.
            messages.remove(messages.size() - 1);
            notifyDataSetChanged();

            // Created after the last card is removed and before the user card is added; the
            // instance is not kept.
            new RemoveTypingMessage(this);

            messages.add(new Card("USER_TEXT", choicesAdapter.choices.get(position).getKey()));
            notifyDataSetChanged();
        }

        // Runs only when handledChoice became false: for plain tokens, non-CHOICE_ACTION prefixes,
        // parse failures, and empty tokens that are not QR_CODE. Both objects are created with the
        // key or the context and are not kept.
        if (!handledChoice) {
            new ChoiceSender(context, choicesAdapter.choices.get(position).getKey(), false);
            new SendTypingIndicator(context);
        }
    }


    /**
     * Maps each card's title to a layout resource id. The same id is returned as the view type, so
     * onCreateViewHolder can inflate it directly. Matching is exact and case-sensitive: "BOT_TEXT"
     * gives text_layout_row_bot, while "bot_text" or any unknown title falls through to
     * chat_card_layout. User audio uses "USER_RECORD", and the typing row uses "Typing".
     */
    @Override
    public int getItemViewType(int position) {
        if (messages.get(position).getTitle().equals("USER_TEXT")) {
            return LayoutRes.text_layout_row_user;
        } else if (messages.get(position).getTitle().equals("BOT_TEXT")) {
            return LayoutRes.text_layout_row_bot;
        } else if (messages.get(position).getTitle().equals("CHOICES")) {
            return LayoutRes.choices_layout;
        } else if (messages.get(position).getTitle().equals("USER_IMAGES")) {
            return LayoutRes.images_layout_row_user;
        } else if (messages.get(position).getTitle().equals("BOT_IMAGES")) {
            return LayoutRes.images_layout_row_bot;
        } else if (messages.get(position).getTitle().equals("USER_RECORD")) {
            return LayoutRes.audio_layout_row;
        } else if (messages.get(position).getTitle().equals("BOT_VIDEO")) {
            return LayoutRes.video_layout_row;
        } else if (messages.get(position).getTitle().equals("BOT_CARDS")) {
            return LayoutRes.cards_layout;
        } else if (messages.get(position).getTitle().equals("USER_MAP")) {
            return LayoutRes.map_layout_user;
        } else if (messages.get(position).getTitle().equals("BOT_AUDIO")) {
            return LayoutRes.audio_layout_bot;
        } else if (messages.get(position).getTitle().equals("Typing")) {
            return LayoutRes.bot_typing_row;
        } else {
            return LayoutRes.chat_card_layout;
        }
    }

    /**
     * Inflates the layout whose id equals viewType and wraps it in the matching holder; any id not
     * listed becomes a ChatCardsViewHolder on chat_card_layout. attachToRoot is false because
     * RecyclerView adds the view itself. The branches must stay in step with getItemViewType and
     * with the casts in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == LayoutRes.text_layout_row_user) {
            View view = inflater.inflate(LayoutRes.text_layout_row_user, parent, false);
            return new UserTextViewHolder(view);
        } else if (viewType == LayoutRes.text_layout_row_bot) {
            View view = inflater.inflate(LayoutRes.text_layout_row_bot, parent, false);
            return new BotTextViewHolder(view);
        } else if (viewType == LayoutRes.choices_layout) {
            View view = inflater.inflate(LayoutRes.choices_layout, parent, false);
            return new ChoicesViewHolder(view);
        } else if (viewType == LayoutRes.images_layout_row_bot) {
            View view = inflater.inflate(LayoutRes.images_layout_row_bot, parent, false);
            return new BotImageViewHolder(view);
        } else if (viewType == LayoutRes.images_layout_row_user) {
            View view = inflater.inflate(LayoutRes.images_layout_row_user, parent, false);
            return new UserImageViewHolder(view);
        } else if (viewType == LayoutRes.audio_layout_row) {
            View view = inflater.inflate(LayoutRes.audio_layout_row, parent, false);
            return new AudioUserViewHolder(view);
        } else if (viewType == LayoutRes.video_layout_row) {
            View view = inflater.inflate(LayoutRes.video_layout_row, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == LayoutRes.cards_layout) {
            View view = inflater.inflate(LayoutRes.cards_layout, parent, false);
            return new CardsListViewHolder(view);
        } else if (viewType == LayoutRes.map_layout_user) {
            View view = inflater.inflate(LayoutRes.map_layout_user, parent, false);
            return new MapViewHolder(view);
        } else if (viewType == LayoutRes.audio_layout_bot) {
            View view = inflater.inflate(LayoutRes.audio_layout_bot, parent, false);
            return new AudioBotViewHolder(view);
        } else if (viewType == LayoutRes.bot_typing_row) {
            View view = inflater.inflate(LayoutRes.bot_typing_row, parent, false);
            return new TypingViewHolder(view);
        } else {
            View view = inflater.inflate(LayoutRes.chat_card_layout, parent, false);
            return new ChatCardsViewHolder(view);
        }
    }

    /**
     * Branches on the holder's view type and casts to the holder class made for that type.
     * Listeners, media players, nested adapters and dialogs are set up anew on each bind. Several
     * branches fade the row in only when it is the newest card.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        // Bind view according to its type
        if (holder.getItemViewType() == LayoutRes.text_layout_row_user) { // if its a user text
            final UserTextViewHolder userHolder = (UserTextViewHolder) holder;

            // Apply font into text from the app
            fontApplier.applyFont(context, userHolder.userText);

            // For text cards, getUrl carries the message text. Positions come from getAdapterPosition() on the
            // holder instead of the position parameter.
            userHolder.userText.setText(messages.get(userHolder.getAdapterPosition()).getUrl());
            // The listener looks the card up when pressed, not at bind time, so it copies the text
            // of whatever card the row shows at that moment, under the clip label "Copy".
            userHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipData = ClipData.newPlainText("Copy", messages.get(userHolder.getAdapterPosition()).getUrl());
                    clipboardManager.setPrimaryClip(clipData);
                    // Returning false leaves the long press unconsumed, so other long-press
                    // handling on the view can still run.
                    return false;
                }
            });

        } else if (holder.getItemViewType() == LayoutRes.text_layout_row_bot) {
            final BotTextViewHolder botHolder = (BotTextViewHolder) holder;
            // Only a non-empty ChatBubble_Logo preference is loaded with Glide into the bubble
            // image.
            if (!prefs.getString("ChatBubble_Logo", "").equals("")) {
                final String url = prefs.getString("ChatBubble_Logo", "");

                Glide.with(context)
                        .load(url)
                        .into(botHolder.textBubble);
            }
            //set arabic font
            // Apply font into text from the app
            fontApplier.applyFont(context, botHolder.botText);
            // An empty message returns early, first clearing the text and long-click listener a
            // recycled holder kept.
            if (messages.get(botHolder.getAdapterPosition()).getUrl() == null || messages.get(botHolder.getAdapterPosition()).getUrl().isEmpty()) {
                botHolder.botText.setText("");
                botHolder.itemView.setOnLongClickListener(null);
                return;
            }
            // API 24 (N) and above use fromHtml with FROM_HTML_MODE_COMPACT; older versions only
            // have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                botHolder.botText.setText(Html.fromHtml(messages.get(botHolder.getAdapterPosition()).getUrl(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                botHolder.botText.setText(Html.fromHtml(messages.get(botHolder.getAdapterPosition()).getUrl()));
            }


            botHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipData = ClipData.newPlainText("Copy", messages.get(botHolder.getAdapterPosition()).getUrl());
                    clipboardManager.setPrimaryClip(clipData);
                    return false;
                }
            });

        } else if (holder.getItemViewType() == LayoutRes.choices_layout) { // if its a choices list

            ChoicesViewHolder choiceHolder = (ChoicesViewHolder) holder;
            // Each bind makes a new ChoicesAdapter and stores it in the shared field, so
            // onItemClick later indexes into the choices of the most recently bound choices row.
            choicesAdapter = new ChoicesAdapter(context);
            choiceHolder.choicesRecyclerView.setAdapter(choicesAdapter);
            // Routes chip taps back to this adapter's onItemClick.
            choicesAdapter.setListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                    (context, LinearLayoutManager.HORIZONTAL, false);

            choiceHolder.choicesRecyclerView.setLayoutManager(linearLayoutManager);
            // Create a LayoutAnimationController for scaling animation
            AnimationSet animationSet = new AnimationSet(true);
            // Each chip grows from size 0 to full size around its own center (pivot 0.5, 0.5
            // relative to itself) over 300 ms.
            Animation scaleAnimation = new ScaleAnimation(
                    0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);  // Set the duration for the animation
            animationSet.addAnimation(scaleAnimation);

            // The 0.6 delay is a fraction of the 300 ms duration, so chips start 180 ms apart: the
            // first at 0 ms, the second at 180 ms, the third at 360 ms.
            LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.6f);  // Set the delay for each item animation

            // Set the animation controller to the choices list
            choiceHolder.choicesRecyclerView.setLayoutAnimation(controller);
            // Entries are added only after the adapter and layout animation are in place;
            // notifyDataSetChanged then shows them all at once.
            choicesAdapter.choices.addAll(messages.get(holder.getAdapterPosition()).getEntries());
            choicesAdapter.notifyDataSetChanged();
            return;

        } else if (holder.getItemViewType() == LayoutRes.images_layout_row_user) { // if its a user image
            final UserImageViewHolder userHolder = (UserImageViewHolder) holder;
            // Load the image into the ImageView
            Glide.with(context)
                    .load(messages.get(userHolder.getAdapterPosition()).getImage())
                    .into(userHolder.userImage);


            //Create the dialog
            final AlertDialog imageDialog = new AlertDialog.Builder(context).create();
            LayoutInflater factory = LayoutInflater.from(context);
            // A new dialog is built on each bind, with dialog_image_show as its content; the view
            // is inflated without a parent because setView attaches it.
            final View imageDialogView = factory.inflate(LayoutRes.dialog_image_show, null);
            imageDialog.setView(imageDialogView);
            // It is requested before show(), which is required.
            imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            ImageView imageView = (ImageView) imageDialogView.findViewById(IdResources.dialog_image);

            // The dialog shows the same bitmap as the row (getImage), and tapping the row image
            // opens it.
            imageView.setImageBitmap(messages.get(userHolder.getAdapterPosition()).getImage());
            userHolder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageDialog.show();
                }
            });
            // Only the newest card fades in; binding an older row skips the animation.
            if (userHolder.getAdapterPosition() != messages.size() - 1) {
                // If it's not the latest item, no further actions needed
                return;
            }
            // fadeIn is the single shared AlphaAnimation; attaching it and starting it runs the
            // fade on this row.
            userHolder.itemView.setAnimation(fadeIn);
            fadeIn.start();
            return;
        } else if (holder.getItemViewType() == LayoutRes.images_layout_row_bot) { // if its a bot image
            final BotImageViewHolder botHolder = (BotImageViewHolder) holder;
            String uri = messages.get(holder.getAdapterPosition()).getUrl();
            // With no URL, the row returns before Glide, the dialog or the click listener are set
            // up.
            if (uri == null || uri.isEmpty()) return;
            // Load the image into the ImageView
            Glide.with(context)
                    .load(uri)
                    .into(botHolder.botImage);


            //Create the dialog
            final AlertDialog imageDialog = new AlertDialog.Builder(context).create();
            LayoutInflater factory = LayoutInflater.from(context);
            final View imageDialogView = factory.inflate(LayoutRes.dialog_image_show, null);
            imageDialog.setView(imageDialogView);
            imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ImageView imageView = (ImageView) imageDialogView.findViewById(IdResources.dialog_image);
            // The dialog loads the same URL with its own Glide request instead of reusing the
            // row's drawable.
            Glide.with(context).load(uri).into(imageView);
            botHolder.botImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageDialog.show();
                }
            });
            if (botHolder.getAdapterPosition() != messages.size() - 1) {
                // If it's not the latest item, no further actions needed
                return;
            }

            botHolder.itemView.setAnimation(fadeIn);
            fadeIn.start();
            return;
        } else if (holder.getItemViewType() == LayoutRes.audio_layout_row) { // if its a user recording
            AudioUserViewHolder audio = (AudioUserViewHolder) holder;
            // For audio cards, getUrl is the media source passed to setDataSource, both here and
            // again after completion.
            String url = messages.get(audio.getAdapterPosition()).getUrl();

            // Apply font into text from the app
            fontApplier.applyFont(context, audio.durationText);

            try {
                // A new player is made on every bind, and the one from the last bind is released.
                // prepare() is synchronous and finishes before the prepared listener is set, so the
                // duration text depends on whether that listener fires at all.
                if (audio.mediaPlayer != null) audio.mediaPlayer.release();
                audio.mediaPlayer = new MediaPlayer();
                audio.mediaPlayer.setDataSource(url);

                audio.mediaPlayer.prepare();
                audio.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Set the duration here
                        int duration = mediaPlayer.getDuration();
                        // Formats milliseconds as mm:ss. For 125000 ms, toMinutes gives 2 and
                        // toSeconds gives 125, so the seconds are 125 - 120 = 5 and the text is
                        // "02:05". Minutes are not wrapped at 60, so 3,700,000 ms shows "61:40".
                        String durationString = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
                        audio.durationText.setText(durationString);
                        // Progress is in milliseconds, matching the seek bar maximum that is set
                        // to getDuration() on play.
                        audio.seekBar.setProgress(audio.mediaPlayer.getCurrentPosition());
                    }
                });
            } catch (IOException e) {
                // A source that cannot be loaded or prepared leaves the row with no play action
                audio.playImage.setOnClickListener(null);
                return;
            }
            // An empty URL returns before the play listener and the completion listener are
            // attached.
            if (url.equals("")) return;

            audio.playImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // isAudioPlaying on the holder is the only play/pause state; each tap flips it
                    // and swaps the icon.
                    if (!audio.isAudioPlaying) {
                        // Play the audio
                        // Load the image resource for the "Pause" state into the ImageView
                        audio.playImage.setImageResource(DrawableRes.pause_icon);

                        // Enable the progress bar and update its progress
                        audio.seekBar.setMax(audio.mediaPlayer.getDuration());
                        // The seek bar maximum was just set to the duration in ms, so later
                        // getCurrentPosition values map straight onto it.
                        audio.mediaPlayer.start();

                        // Update the progress bar
                        audio.handler.removeCallbacks(audio.progressUpdater);
                        // Removing any pending progressUpdater first keeps a single update chain
                        // even after repeated taps; the first update runs 100 ms after start.
                        audio.handler.postDelayed(audio.progressUpdater, 100);
                        audio.isAudioPlaying = true;
                    } else {
                        // Pause the audio
                        // Load the image resource for the "Play" state into the ImageView
                        audio.playImage.setImageResource(DrawableRes.play_icon);

                        audio.mediaPlayer.pause();
                        audio.isAudioPlaying = false;
                    }

                }
            });
            // On completion the player is stopped, reset and loaded again from the same URL, so
            // the next tap plays from the start.
            audio.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    audio.mediaPlayer.stop();
                    // reset() returns the MediaPlayer to its idle state, which setDataSource
                    // requires.
                    audio.mediaPlayer.reset();
                    // Load the image resource for the "Play" state into the ImageView
                    audio.playImage.setImageResource(DrawableRes.play_icon);

                    audio.isAudioPlaying = false;
                    if (!mediaPlayer.isPlaying()) {
                        // Reset the progress bar to 0
                        try {
                            audio.seekBar.setProgress(0);
                            audio.mediaPlayer.setDataSource(url);

                            audio.mediaPlayer.prepare();

                        } catch (IOException e) {
                            // Failing to load again leaves the row with no play action
                            audio.playImage.setOnClickListener(null);
                        }
                    }
                }
            });

        } else if (holder.getItemViewType() == LayoutRes.video_layout_row) {
            final VideoViewHolder video = (VideoViewHolder) holder;
            // A playback error puts the row back in its not-prepared state with the play button
            // showing, so the next tap calls setVideoURI again.
            video.botVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {  //an event of its error
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Update the button UI to display "Play" icon and set it to clickable
                    video.playVideoButton.setVisibility(View.VISIBLE);
                    video.playVideoButton.setImageResource(DrawableRes.play_icon);
                    video.isPrepared = false;

                    return false; // Error not consumed here
                }
            });
            // getUrl is parsed once per bind; the URI is only handed to the VideoView on the first
            // tap.
            Uri generatedUri = Uri.parse(messages.get(video.getAdapterPosition()).getUrl());
            // used as controllers
            MediaController mediaController = new MediaController(context);
            mediaController.setAnchorView(video.botVideo);
            mediaController.setMediaPlayer(video.botVideo);

            // The button cycles through three states: not prepared → load and start; prepared and
            // paused → resume; prepared and playing → pause, if canPause() allows it.
            video.playVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video.isPrepared) {
                        if (video.isPaused) {
                            // Update the button UI to display "Pause" icon
                            video.playVideoButton.setImageResource(DrawableRes.pause_icon);
                            video.botVideo.start();
                            video.isPaused = false;
                        } else {
                            // If the VideoView cannot pause, the tap does nothing and isPaused
                            // stays false.
                            if (video.botVideo.canPause()) {
                                // Pause the video if the MediaPlayer supports pausing
                                video.botVideo.pause();
                                video.playVideoButton.setVisibility(View.VISIBLE);
                                video.isPaused = true;
                            }
                        }
                    } else {
                        // Update the button UI to hide it
                        video.playVideoButton.setVisibility(View.GONE);
                        // Start preparing the video
                        video.botVideo.setVideoURI(generatedUri);
                        video.botVideo.start();
                        // isPrepared is set as soon as playback is requested, before the video has
                        // actually loaded.
                        video.isPrepared = true;
                    }
                }
            });
            // Completion clears isPrepared so the next tap loads the URI again; isPaused keeps its
            // value.
            video.botVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Video playback has completed: reset the button UI
                    video.isPrepared = false;
                    video.playVideoButton.setImageResource(DrawableRes.play_icon);
                    video.playVideoButton.setVisibility(View.VISIBLE);
                }
            });

            // The touch listener shows the button on touch-down for a prepared video and, unless
            // the video is paused, hides it again after 3000 ms.
            video.botVideo.setOnTouchListener(new VideoTouchListener(this, video));
        } else if (holder.getItemViewType() == LayoutRes.cards_layout) { // if its a cards list
            final CardsListViewHolder cardsViewHolder = (CardsListViewHolder) holder;
            // As with choices, each bind makes a new CardsAdapter. It is kept both on the holder
            // and in the cardsAdapter field, which therefore refers to the last bound cards row.
            cardsViewHolder.adapter = new CardsAdapter(context);
            cardsAdapter = cardsViewHolder.adapter;
            cardsViewHolder.cardsRecyclerView.setAdapter(cardsAdapter);

            // Keeps up to 100 off-screen card views cached on the cards list.
            cardsViewHolder.cardsRecyclerView.setItemViewCacheSize(100);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                    (context, LinearLayoutManager.HORIZONTAL, false);
            cardsViewHolder.cardsRecyclerView.setLayoutManager(linearLayoutManager);
            // getGroups supplies the cards of the horizontal list; they are added after the
            // adapter is attached and then refreshed at once.
            cardsViewHolder.adapter.cards.addAll(messages.get(cardsViewHolder.getAdapterPosition()).getGroups());
            cardsViewHolder.adapter.notifyDataSetChanged();
            return;
        } else if (holder.getItemViewType() == LayoutRes.map_layout_user) {
            final MapViewHolder mapHolder = (MapViewHolder) holder;
            // Apply font into text from the app
            fontApplier.applyFont(context, mapHolder.distanceText);
            fontApplier.applyFont(context, mapHolder.addressText);
            // A map card spreads its data across fields: getImage is the map bitmap, getUrl the
            // address, getDescription the distance, and getSubtitle the URI opened on tap.
            mapHolder.mapImage.setImageBitmap(messages.get(mapHolder.getAdapterPosition()).getImage());
            mapHolder.addressText.setText(messages.get(mapHolder.getAdapterPosition()).getUrl());
            mapHolder.distanceText.setText(messages.get(mapHolder.getAdapterPosition()).getDescription());
            // Set a click listener for the map item
            mapHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Get the link of the clicked item
                    String coordinates = messages.get(mapHolder.getAdapterPosition()).getSubtitle();

                    // Create an Intent to view the link
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(coordinates));

                    // The subtitle is parsed into an ACTION_VIEW intent at tap time, so any app
                    // that handles that URI can open it.
                    context.startActivity(intent);
                }
            });
            // Only the newest card fades in.
            if (mapHolder.getAdapterPosition() != messages.size() - 1) {
                // If it's not the latest item, no further actions needed
                return;
            }
            mapHolder.itemView.setAnimation(fadeIn);
            fadeIn.start();
            return;

        } else if (holder.getItemViewType() == LayoutRes.audio_layout_bot) { // if its bot audio
            AudioBotViewHolder audio = (AudioBotViewHolder) holder;
            // Apply font into text from the app
            fontApplier.applyFont(context, audio.durationText);
            String url = messages.get(audio.getAdapterPosition()).getUrl();


            try {
                if (audio.mediaPlayer != null) audio.mediaPlayer.release();
                audio.mediaPlayer = new MediaPlayer();
                audio.mediaPlayer.setDataSource(url);

                audio.mediaPlayer.prepare();
                audio.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Set the duration here
                        int duration = mediaPlayer.getDuration();
                        String durationString = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
                        audio.durationText.setText(durationString);
                        audio.seekBar.setProgress(audio.mediaPlayer.getCurrentPosition());
                    }
                });
            } catch (Exception e) {
                // Unlike the user audio row, this branch catches any Exception during set-up; it
                // clears the play listener and leaves the row without a play action.
                audio.playImage.setOnClickListener(null);
                return;
            }
            if (url.equals("")) return;

            // Same play/pause toggle as the user audio row, with the green icons.
            audio.playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!audio.isAudioPlaying) {
                        // Play the audio
                        // Load the image resource for the "Pause" state into the ImageView
                        audio.playImage.setImageResource(DrawableRes.pause_icon_green);

                        // Enable the progress bar and update its progress
                        audio.seekBar.setMax(audio.mediaPlayer.getDuration());
                        audio.mediaPlayer.start();

                        // Update the progress bar
                        audio.handler.removeCallbacks(audio.progressUpdater);
                        audio.handler.postDelayed(audio.progressUpdater, 100);
                        audio.isAudioPlaying = true;
                    } else {
                        // Pause the audio
                        // Load the image resource for the "Play" state into the ImageView
                        audio.playImage.setImageResource(DrawableRes.play_icon_green);
                        audio.mediaPlayer.pause();
                        audio.isAudioPlaying = false;
                    }
                    // Set true on every tap, pause included; only completion sets it back to
                    // false.
                    botAudioPlaying = true;
                }
            });
            audio.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    audio.mediaPlayer.stop();
                    audio.mediaPlayer.reset();
                    // Load the image resource for the "Play" state into the ImageView
                    audio.playImage.setImageResource(DrawableRes.play_icon_green);

                    audio.isAudioPlaying = false;
                    if (!mediaPlayer.isPlaying()) {
                        // Reset the progress bar to 0
                        try {
                            audio.seekBar.setProgress(0);
                            // Cleared before reloading, so it becomes false even if setDataSource
                            // or prepare then throws.
                            botAudioPlaying = false;
                            audio.mediaPlayer.setDataSource(url);

                            audio.mediaPlayer.prepare();

                        } catch (Exception e) {
                            audio.playImage.setOnClickListener(null);
                        }
                    }
                }
            });

        } else if (holder.getItemViewType() == LayoutRes.bot_typing_row) {
            TypingViewHolder typing = (TypingViewHolder) holder;
            // Starts the repeating dot cycle. dot1Start, dot1Mid and dot1End grow to 1.2 in turn,
            // then settle back to 1.0 in the same order. Each step takes 100 ms, a full cycle
            // takes 600 ms, and each end action starts the next step.
            animateBounce(typing.dot1Start, typing.dot1Mid, typing.dot1End, 1.2f );
        } else {
            final ChatCardsViewHolder cards = (ChatCardsViewHolder) holder;

            // This branch reads the card through the position argument for the text, the first
            // subtitle test and the image URL, and through getAdapterPosition() elsewhere.
            cards.textView.setText(messages.get(position).getUrl());
            // Apply font into text from the app
            fontApplier.applyFont(context, cards.textView);


            // A subtitle that is the text "null" or is empty means the card has no image: the
            // image is hidden, the text is centered at 15sp, and the row never fades in. Example:
            // subtitle "null" gives a centered, text-only card.
            if (messages.get(position).getSubtitle().equals("null") || messages.get(cards.getAdapterPosition()).getSubtitle().equals("") || messages.get(cards.getAdapterPosition()).getSubtitle().isEmpty()) {
                cards.imageView.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                cards.textView.setLayoutParams(layoutParams);
                cards.textView.setTextSize(15);
                return;
            }

            // Load into an ImageView from the resoures or a URL
            String imageUrl = messages.get(position).getSubtitle();
            cards.imageView.setVisibility(View.VISIBLE);
            cards.textView.setTextSize(15);
            // A subtitle reaching this point is loaded with Glide. The text shrinks from 15sp to
            // 10sp and is pinned bottom-center over the image.
            if (imageUrl != null && !imageUrl.equals("")) {
                cards.textView.setTextSize(10);
                cards.imageView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(imageUrl)
                        .into(cards.imageView);
                // Change TextView layout params to center it at the bottom of ImageView
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                cards.textView.setLayoutParams(layoutParams);
            } else {
                cards.imageView.setVisibility(View.GONE);
                cards.textView.setTextSize(15);
                // Change TextView layout params to center it
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                cards.textView.setLayoutParams(layoutParams);
                return;
            }

            // Only the newest card fades in.
            if (cards.getAdapterPosition() != messages.size() - 1) {
                // If it's not the latest item, no further actions needed
                return;
            }
            cards.itemView.setAnimation(fadeIn);
            fadeIn.start();
        }
    }
}
