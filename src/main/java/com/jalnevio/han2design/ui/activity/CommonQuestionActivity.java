/*
 * Shows a help screen with two expandable lists, an upper one with four question groups and a
 * lower one with two. Each group has one answer, taken from string resources. Each list keeps
 * parallel group and child lists, which are filled before the adapters are created from them. A
 * back label and the back key both close the screen, and only the back key uses the custom slide
 * animation.
 */
package com.jalnevio.han2design.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.MyExpandableListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonQuestionActivity extends BaseActivity {
    private ExpandableListView mUpListView;
    private ExpandableListView mDownListView;
    private List<String> mUpGroup;
    private List<List<String>> mUpChild;
    private List<String> mDownGroup;
    private List<List<String>> mDownChild;
    private MyExpandableListViewAdapter mUpAdapter;
    private MyExpandableListViewAdapter mDownAdapter;
    private TextView mBackButtom;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_question);
        initdata();

    }

    /**
     * Index i of each group list matches index i of its child list, because the add methods append
     * to both lists together.
     */
    private void initdata() {
        mUpGroup = new ArrayList<>();
        mUpChild = new ArrayList<>();
        mDownGroup = new ArrayList<>();
        mDownChild = new ArrayList<>();
        // Each group receives exactly one child, the answer text loaded from resources.
        addUpData("消息", new String[]{getResources().getString(R.string.question_message)});
        addUpData("账户", new String[]{getResources().getString(R.string.question_accout)});
        addUpData("支付&退款", new String[]{getResources().getString(R.string.question_pay)});
        addUpData("评价", new String[]{getResources().getString(R.string.question_evaluate)});
        addDownData("服务流程", new String[]{getResources().getString(R.string.question_service_flow)});
        addDownData("服务规范", new String[]{getResources().getString(R.string.question_service_standard)});
        mUpListView = ((ExpandableListView) findViewById(R.id.question_up_list));
        mDownListView = ((ExpandableListView) findViewById(R.id.question_down_list));
        mBackButtom = ((TextView) findViewById(R.id.question_goback));
        setChildListener();
        mUpAdapter = new MyExpandableListViewAdapter(this, mUpGroup, mUpChild);
        mDownAdapter = new MyExpandableListViewAdapter(this, mDownGroup, mDownChild);
        mUpListView.setAdapter(mUpAdapter);
        mDownListView.setAdapter(mDownAdapter);
        mBackButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes the screen without going through onBackPressed, so the slide
                // animation set there is not applied.
                finish();
            }
        });

    }

    /**
     * Copies the array into a new child list, and an empty array gives a group with no children;
     * addUpData does the same for the upper lists.
     */
    private void addDownData(String group, String[] childs) {
        mDownGroup.add(group);
        List<String> childList = new ArrayList<>();
        for (int i = 0; i < childs.length; i++) {
            childList.add(childs[i]);
        }
        mDownChild.add(childList);
    }

    private void addUpData(String group, String[] childs) {
        mUpGroup.add(group);
        List<String> childList = new ArrayList<>();
        for (int i = 0; i < childs.length; i++) {
            childList.add(childs[i]);
        }
        mUpChild.add(childList);
    }

    private void setChildListener() {

        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still applies.
        mUpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });


        mDownListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The overridePendingTransition call
        // right after finishing replaces the default exit animation with the two slide animations.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
    }
}
