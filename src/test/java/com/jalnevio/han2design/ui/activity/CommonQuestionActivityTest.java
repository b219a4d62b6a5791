/*
 * Checks the questions screen: two expandable lists with four and two groups, the first group's
 * title, tapping the second question to open and close its answer, and the back control finishing
 * the screen.
 */
package com.jalnevio.han2design.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonQuestionActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void questionsExpandToTheirAnswers() {
        CommonQuestionActivity faq = Screens.launch(CommonQuestionActivity.class);
        ExpandableListView up = (ExpandableListView) faq.findViewById(R.id.question_up_list);
        ExpandableListView down = (ExpandableListView) faq.findViewById(R.id.question_down_list);
        assertEquals(4, up.getExpandableListAdapter().getGroupCount());
        assertEquals(2, down.getExpandableListAdapter().getGroupCount());
        // getChildAt(0) is the first visible row, which is group 0 while nothing is expanded.
        assertEquals("消息", ((TextView) up.getChildAt(0).findViewById(R.id.question_group_txt)).getText().toString());

        // tapping a question shows its answer under it, tapping again hides it
        up.performItemClick(up.getChildAt(1), 1, up.getItemIdAtPosition(1));
        // Idling lets the list lay out the new child row.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(up.isGroupExpanded(1));
        // With group 1 expanded, its answer sits right below it, at flat position 2.
        View answer = up.getChildAt(2);
        assertEquals(faq.getString(R.string.question_accout), ((TextView) answer.findViewById(R.id.question_child_txt)).getText().toString());
        // A second tap on the same row collapses it; this is checked without idling.
        up.performItemClick(up.getChildAt(1), 1, up.getItemIdAtPosition(1));
        assertFalse(up.isGroupExpanded(1));

        faq.findViewById(R.id.question_goback).performClick();
        assertTrue(faq.isFinishing());
    }
}
