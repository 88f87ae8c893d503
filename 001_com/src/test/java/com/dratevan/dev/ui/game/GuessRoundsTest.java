package com.dratevan.dev.ui.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dratevan.dev.App;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.net.callback.GuessCallBack;
import com.dratevan.dev.persistence.type.GuessType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage;
import com.dratevan.dev.ui.activity.SignedInScreens;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Draw-and-guess: the game a reply sets up (its rounds, time, whose key, the word list) and the scoring table it
 * brings, or the default weight when it brings none; the games a phone keeps are each account's own.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessRoundsTest extends SignedInScreens {

    private int ready;

    @Test
    public void aFullReplySetsRoundsTimeAndItsScoringTableForTheDrawer() {
        GuessGameManager.setListener(() -> ready++);
        GuessGameManager.setDrawer(true);
        GuessGameManager.applyGuessInfo(GuessGameManager.buildLocalGuess());

        GuessManager game = GuessManager.getInstance();
        assertEquals(1, ready);
        assertEquals(8, GuessManager.guessMode);
        assertEquals(7, GuessManager.fileRound);
        assertEquals(8, game.endTimes.length);
        assertEquals(60, GuessManager.timeLimit);
        assertEquals(8, GuessGameManager.getRoundCount());
        assertEquals(String.valueOf(App.getInstance().getPersistence().userId()), GuessManager.guessKey.toString());
        assertArrayEquals(new int[]{40, 70}, game.bonuses);
        assertArrayEquals(new int[]{70, 90}, game.penalties);
    }

    @Test
    public void wordsWithoutTipsAndNoTableFallBackToTheBuiltInWordsAndDefaultWeight() {
        GuessGameManager.setListener(() -> ready++);
        GuessGameManager.setDrawer(false);
        GuessType word = new GuessType();
        word.setName("雨伞");
        GuessCallBack reply = new GuessCallBack();
        reply.setItems(new ArrayList<>(Collections.singletonList(word)));
        reply.setRound(4);
        reply.setDuration(30);
        reply.setId("abc1234");
        GuessGameManager.applyGuessInfo(reply);

        GuessManager game = GuessManager.getInstance();
        assertEquals(GuessGameManager.getTitles().length, GuessManager.guessTypes.size());
        assertEquals(GuessGameManager.getTitles()[0], GuessManager.guessTypes.get(0).getName());
        assertEquals(3, GuessManager.fileRound);
        assertEquals(String.valueOf(App.getInstance().getPersistence().otherId()), GuessManager.guessKey.toString());
        assertNull(game.bonuses);
        assertEquals(0.2f, game.ratio, 0f);
    }

    @Test
    public void anotherAccountSignedInKeepsItsOwnStoredGames() {
        switchTo(11);
        LNGuessMessage game = new LNGuessMessage(1700000000L, LNGuessMessage.CREATE_TYPE, 0);
        GuessManager.getInstance().updateMessage(GuessManager.ACTION_READY, game);

        switchTo(12);
        assertNull(GuessManager.getInstance().findMessage(game.getLNHashValue()));
        switchTo(11);
        assertNotNull(GuessManager.getInstance().findMessage(game.getLNHashValue()));
    }

    /** Signs out and signs in as the account with this id, as the sign-in screen stores it. */
    private static void switchTo(int id) {
        EventBus.getDefault().post(new LogoutEvent());
        EventBus.getDefault().post(new LoginEvent(id));
        UserType me = new UserType();
        me.setId(id);
        App.getInstance().getUserComponent().userPreferences().setUserInfo(me);
    }
}
