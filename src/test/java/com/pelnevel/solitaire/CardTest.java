/*
 * Two Robolectric checks on solitaire model objects. A card built with an application context has
 * its suit and rank replaced together. A winning-deal score serializes to a JSON array in alias,
 * moves, play time, score order.
 */
package com.pelnevel.solitaire;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Test
    public void changeSuitAndRankReplacesBoth() {
        // The card starts at suit 1, rank 12, so both values visibly change after the call.
        Card card = new Card(RuntimeEnvironment.getApplication(), 1, 12, false);
        card.changeSuitAndRank(3, 5);
        assertEquals(3, card.getSuit());
        assertEquals(5, card.getRank());
    }

    @Test
    public void winDealScoreSerializesInFieldOrder() throws Exception {
        WinDealScore score = new WinDealScore();
        score.alias = "deal7";
        score.moves = 88;
        score.playTime = 300;
        score.score = 1200;
        JSONArray arr = score.serialize();
        assertEquals("[\"deal7\",88,300,1200]", arr.toString());
    }
}
