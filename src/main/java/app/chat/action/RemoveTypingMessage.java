package app.chat.action;

import app.chat.adapter.ChatAdapter;

public class RemoveTypingMessage {

    /**
     * Removes the last message only when its title is "Typing"; an empty list or a null title
     * leaves the list unchanged.
     */
    public RemoveTypingMessage(ChatAdapter adapter) {
        if(adapter.messages.size()>0) {
            if(adapter.messages.get(adapter.messages.size() - 1).getTitle()!=null) {
                if (adapter.messages.get(adapter.messages.size() - 1).getTitle().equals("Typing")) {
                    adapter.messages.remove(adapter.messages.size() - 1);
                    // The removed card was the last one, so its index is the new size.
                    adapter.notifyItemRemoved(adapter.messages.size());
                }
            }
        }
    }
}
