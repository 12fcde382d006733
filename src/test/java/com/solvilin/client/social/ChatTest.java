/*
 * Robolectric tests of the chat tab and a single conversation, run against the backend that
 * AppHost.backend() returns before each test. The first test empties the backend's "chat_messages"
 * array to get the empty-state message, then puts the array back and refreshes to check two
 * conversation rows with their times in words. The second opens the first conversation, checks its
 * day header and left and right message rows, and sends a message. It then checks the new row, the
 * cleared input, the send button's state and the record the backend stored. Names, texts and
 * counts all come from the backend's seed data.
 */
package com.solvilin.client.social;

import static com.solvilin.client.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilin.backend.Backend;
import com.solvilin.client.AppHost;
import com.solvilin.client.Fragment.ChatFragment;
import com.solvilin.client.R;
import com.solvilin.client.activity.ChatDetailActivity;
import com.solvilin.client.activity.HomeDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private Backend backend;

    @Before
    public void backend() throws Exception {
        // Runs before every test, so each test holds the backend AppHost gives for that run and
        // can read or change its data() directly.
        backend = AppHost.backend();
    }

    @Test
    public void chatTabListsConversationsWithTimeInWordsOrNoRecentChat() throws Exception {
        // The original array is kept so it can be restored later. Gson's add replaces the existing
        // "chat_messages" member, so the chat list has nothing to load.
        JsonArray messages = backend.data().getAsJsonArray("chat_messages");
        backend.data().add("chat_messages", new JsonArray());
        // The data is emptied before the home screen opens and the chat tab is clicked, so the
        // tab's first load already sees no messages.
        HomeDrawerActivity home = AppHost.home();
        home.findViewById(R.id.bottomMenuChat).performClick();
        View chat = Screens.tab(home, ChatFragment.class).getView();
        // The empty state is shown through the error-content layout, which carries the "No Recent
        // Chat" text.
        assertTrue(AppHost.waitFor(() -> chat.findViewById(R.id.layoutErrorContent).getVisibility() == View.VISIBLE));
        assertEquals("No Recent Chat", text(chat, R.id.txtNoContentMsg));

        // Putting the seed array back and pressing refresh makes the tab load again; the seed
        // gives exactly two conversations.
        backend.data().add("chat_messages", messages);
        chat.findViewById(R.id.btnRefresh1).performClick();
        RecyclerView list = chat.findViewById(R.id.recycler_view_chat_list);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Refresh must also hide the empty-state layout, not only fill the list.
        assertEquals(View.GONE, chat.findViewById(R.id.layoutErrorContent).getVisibility());
        View dana = Screens.row(list, 0);
        assertEquals("Dana Brooks", text(dana, R.id.profile_name));
        assertEquals("Remember to bring water.", text(dana, R.id.profile_message));
        // Times are shown in words relative to now, not as clock times.
        assertEquals("3 hours ago", text(dana, R.id.chat_time));
        View group = Screens.row(list, 1);
        assertEquals("Saturday Bootcamp", text(group, R.id.profile_name));
        assertEquals("Start is at 8 sharp.", text(group, R.id.profile_message));
        assertEquals("45 minutes ago", text(group, R.id.chat_time));
    }

    @Test
    public void conversationShowsMessagesByDayAndSendsAMessageThatAppears() throws Exception {
        // This test leaves the seed data unchanged, so the list again has two conversations, with
        // Dana's first.
        HomeDrawerActivity home = AppHost.home();
        home.findViewById(R.id.bottomMenuChat).performClick();
        RecyclerView rows = Screens.tab(home, ChatFragment.class).getView().findViewById(R.id.recycler_view_chat_list);
        // The wait is needed because Screens.row can only click a row once the adapter has it.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        Screens.row(rows, 0).performClick();
        ChatDetailActivity chat = AppHost.next(home, ChatDetailActivity.class);

        assertEquals("Dana Brooks", ((TextView) chat.findViewById(R.id.profile_name)).getText().toString());
        RecyclerView list = chat.findViewById(R.id.recycler_view_chat_list);
        // At least four items: the first day's header and its two messages checked below, plus at
        // least one more.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 4));
        // The first day's header, then its two messages: Dana's on the right, the customer's own on the left.
        assertEquals(2, list.getAdapter().getItemViewType(0));
        assertEquals("Hi Alex, welcome to the studio!", text(Screens.row(list, 1), R.id.rightLabel));
        assertEquals("Thanks Dana, see you on Monday.", text(Screens.row(list, 2), R.id.leftLabel));

        TextView send = chat.findViewById(R.id.sendBtn);
        TextView message = chat.findViewById(R.id.message);
        // With the input empty, the send button starts disabled and is enabled only once text is
        // typed.
        assertFalse(send.isEnabled());
        message.setText("Can I move my session to Friday?");
        assertTrue(send.isEnabled());
        // The count is taken before sending so that the wait below can see a new item arrive.
        int before = list.getAdapter().getItemCount();
        send.performClick();
        // Both conditions must hold together: a row was added and the input was cleared.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() > before && message.getText().length() == 0));
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals("Can I move my session to Friday?", text(Screens.row(list, last), R.id.leftLabel));
        // The input is empty again after sending, so the button goes back to disabled.
        assertFalse(send.isEnabled());
        // The send must append to the backend's "chat_messages" array; its last element is the new
        // message, addressed "to" 9101.
        JsonElement stored = backend.data().getAsJsonArray("chat_messages").get(backend.data().getAsJsonArray("chat_messages").size() - 1);
        assertEquals("9101", ((JsonObject) stored).get("to").getAsString());
    }
}
