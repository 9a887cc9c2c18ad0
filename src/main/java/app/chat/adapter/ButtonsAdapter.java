/*
 * Shows one card's action buttons as a row of labels and turns a tap into an action in the hosting
 * ChatBotMainActivity. CardsAdapter creates one instance per bound card, fills the public buttons
 * list and then notifies it. A tap records the button position in the chat adapter's cardsAdapter
 * and closes the menu. It then opens a web URL, starts a phone call, or sends the button's value
 * as chat text.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.labiba.bot.Activities.ChatBotMainActivity;

import app.chat.action.CallPhoneAction;
import app.chat.action.RemoveChoicesMessage;
import app.chat.action.RemoveTypingMessage;
import app.chat.reply.TextSender;
import app.model.MenuGroup;
import app.model.MenuOption;
import app.resources.IdResources;
import app.resources.LayoutRes;
import app.ui.ArabicFont;

import java.util.ArrayList;

public class ButtonsAdapter extends RecyclerView.Adapter<ButtonsAdapter.ButtonViewHolder> {

    LayoutInflater inflater;
    Context context;
    /**
     * This list is filled from outside after construction, because the adapter never adds to it
     * itself; a new instance shows no buttons until items are added and a notify call follows.
     */
    public ArrayList<MenuOption> buttons;
    ArabicFont fontApplier;

/**
 * Only the context is kept; the cards list and parent position are not stored, and the buttons
 * list starts empty.
 */
public ButtonsAdapter(Context context, ArrayList<MenuGroup> cards, int parentPosition) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    buttons = new ArrayList<>();
    fontApplier = new ArabicFont();
}

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    @Override
    public void onBindViewHolder(final ButtonViewHolder holder, final int position) {
        try {
            // MenuOption fields are read under other names: the subtitle is the shown label, the
            // key is the button type, the title is the URL and the value is the payload sent or
            // dialled.
            final MenuOption option = buttons.get(position);
            final String label = option.getSubtitle();
            final String type = option.getKey();
            final String url = option.getTitle();
            final String payload = option.getValue();
            final boolean isEnabled = option.isSelected();

                // A null subtitle throws here, and the catch at the end ends the bind before any
                // listener is set.
                holder.label.setText(label.toUpperCase());
            if (!payload.equals("null") || !payload.equals("")) {
                // The listener runs after the try block has finished, so its casts throw if the
                // adapter was built with any context other than ChatBotMainActivity.
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            // Remember the pressed button and close the menu before handling the button type
                            ((ChatBotMainActivity) context).chatAdapter.cardsAdapter.selectedPositions.add(holder.getAdapterPosition());
                            ((ChatBotMainActivity) context).closeMoreMenu();
                            // Types are matched exactly: web_url opens the title through an
                            // ACTION_VIEW intent, phone_number dials the value, and any other key
                            // sends the value only when the option is marked selected.
                            if(type.equals("web_url")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                context.startActivity(intent);
                            }
                            else //call
                            if(type.equals("phone_number")) {
                                ((ChatBotMainActivity) context).pendingPhone = payload;
                                // The number is stored on the activity first, so it is already in
                                // place when CallPhoneAction is created.
                                new CallPhoneAction(context, payload);
                            }
                            else if(isEnabled) {
                                // The typing and choices messages are removed from the chat
                                // adapter before the value is sent as text.
                                new RemoveTypingMessage(((ChatBotMainActivity) context).chatAdapter);
                                new RemoveChoicesMessage(((ChatBotMainActivity) context).chatAdapter);
                                new TextSender(context, payload);
                                // The switch is static, so turning it off right after the send
                                // applies to TextSender as a whole, not to one sender.
                                TextSender.setEnabled(false);
                            }
                    }
                });
            }
        }
        catch(Exception ex)
        {

        }
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.card_buttons_layout, parent, false);
        return new ButtonViewHolder(view);
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public ButtonViewHolder(View itemView) {
            super(itemView);

            // The label is looked up and given the Arabic font once per holder, not on every bind.
            label = itemView.findViewById(IdResources.card_button_text1);
            fontApplier.applyFont(context, label);

        }
    }
}
