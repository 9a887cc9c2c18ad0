package app.chat.action;

import app.chat.adapter.ChatAdapter;

public class RemoveChoicesMessage {

    /**
     * Removes the last message only when its title is "CHOICES"; an empty list or a null title
     * leaves the list unchanged.
     */
    public RemoveChoicesMessage(ChatAdapter adapter) {
        if(adapter.messages.size()>0) {
            if(adapter.messages.get(adapter.messages.size() - 1).getTitle()!=null) {
                if (adapter.messages.get(adapter.messages.size() - 1).getTitle().equals("CHOICES")) {
                    adapter.messages.remove(adapter.messages.size() - 1);
                    // The index passed is the new size minus one, taken after the removal, not the
                    // index of the removed card.
                    adapter.notifyRemoved(adapter.messages.size() - 1);
                }
            }
        }
    }
}
