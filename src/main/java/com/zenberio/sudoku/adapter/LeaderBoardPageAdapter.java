/*
 * Supplies ViewPager pages, one per loaded leaderboard result. Each page shows the board's icon
 * and name plus up to three top scores with profile images. instantiateItem inflates a fresh
 * layout, fills it from the result at that position, adds it to the container and returns the view
 * itself as the page key. destroyItem removes that view, and isViewFromObject compares by
 * identity, which works because the key is the view. The page count is the size of the list given
 * to the constructor.
 */
package com.zenberio.sudoku.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberio.sudoku.R;
import com.zenberio.sudoku.helpers.CircleTransform;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardPageAdapter extends PagerAdapter {

    /**
     * The constructor replaces this empty list with the caller's list. It keeps the reference, so
     * getCount follows the caller's list.
     */
    private List<Leaderboards.LoadScoresResult> mListLeaderboardScore = new ArrayList<>();
    private Context mContext;

    ImageManager imageManager;


    public LeaderBoardPageAdapter(Context context, List<Leaderboards.LoadScoresResult> listLeaderboardScore) {
        super();
        mListLeaderboardScore = listLeaderboardScore;
        mContext = context;
        imageManager = ImageManager.create(mContext);

    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        // position indexes the list directly, so it must be below getCount().
        Leaderboards.LoadScoresResult loadScoresResult = mListLeaderboardScore.get(position);
        Leaderboard leaderboard = loadScoresResult.getLeaderboard();
        // The number of scores in the loaded buffer decides how many of the three rows below are
        // filled.
        int countScore = loadScoresResult.getScores().getCount();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching because the layout is added with addView at the end. A view
        // that already has a parent cannot be added again.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_top_leader_board,
                collection, false);

        ImageView imageViewLeaderBoard = layout.findViewById(R.id.imageViewLeaderBoard);

        // Picasso loads the icon asynchronously and applies CircleTransform before setting it.
        // With no placeholder, the view stays empty until the load finishes.
        Picasso.with(mContext).load(leaderboard.getIconImageUrl())
                .transform(new CircleTransform())
                .into(imageViewLeaderBoard);


        TextView titleLeaderTextView = layout.findViewById(R.id.titleLeaderTextView);
        titleLeaderTextView.setText(leaderboard.getDisplayName());

        String name1, score1, urlimage1, name2, score2, urlimage2, name3, score3, urlimage3;


        // A board with fewer than three scores leaves the rows past its count empty.
        LeaderboardScore lbs;
        // Rows 1 to 3 map to buffer indices 0 to 2. For example, countScore 2 fills rows 1 and 2,
        // and row 3 keeps its views as inflated.
        if (countScore > 0) {
            lbs = loadScoresResult.getScores().get(0);
            name1 = lbs.getScoreHolderDisplayName();
            score1 = lbs.getDisplayScore();
            urlimage1 = lbs.getScoreHolderHiResImageUrl();

            ImageView imageProfile1 = layout.findViewById(R.id.imageProfile1);
            TextView nameTextView1 = layout.findViewById(R.id.nameTextView1);
            TextView scoreTextView1 = layout.findViewById(R.id.scoreTextView1);

            nameTextView1.setText(name1);
            scoreTextView1.setText(score1);

            // The placeholder shows while the image loads, and the same drawable replaces a failed
            // load.
            Picasso.with(mContext).load(urlimage1)
                    .placeholder(R.drawable.ic_contact_picture_holo_light)
                    .error(R.drawable.ic_contact_picture_holo_light)
                    .transform(new CircleTransform())
                    .into(imageProfile1);
        }

        if (countScore > 1) {
            lbs = loadScoresResult.getScores().get(1);
            name2 = lbs.getScoreHolderDisplayName();
            score2 = lbs.getDisplayScore();
            urlimage2 = lbs.getScoreHolderHiResImageUrl();

            ImageView imageProfile2 = layout.findViewById(R.id.imageProfile2);
            TextView nameTextView2 = layout.findViewById(R.id.nameTextView2);
            TextView scoreTextView2 = layout.findViewById(R.id.scoreTextView2);

            nameTextView2.setText(name2);
            scoreTextView2.setText(score2);

            Picasso.with(mContext).load(urlimage2)
                    .placeholder(R.drawable.ic_contact_picture_holo_light)
                    .error(R.drawable.ic_contact_picture_holo_light)
                    .transform(new CircleTransform())
                    .into(imageProfile2);
        }

        if (countScore > 2) {
            lbs = loadScoresResult.getScores().get(2);
            name3 = lbs.getScoreHolderDisplayName();
            score3 = lbs.getDisplayScore();
            urlimage3 = lbs.getScoreHolderHiResImageUrl();

            ImageView imageProfile3 = layout.findViewById(R.id.imageProfile3);
            TextView nameTextView3 = layout.findViewById(R.id.nameTextView3);
            TextView scoreTextView3 = layout.findViewById(R.id.scoreTextView3);

            nameTextView3.setText(name3);
            scoreTextView3.setText(score3);


            Picasso.with(mContext).load(urlimage3)
                    .placeholder(R.drawable.ic_contact_picture_holo_light)
                    .error(R.drawable.ic_contact_picture_holo_light)
                    .transform(new CircleTransform())
                    .into(imageProfile3);
        }


        // PagerAdapter expects instantiateItem itself to add the page to the container.
        collection.addView(layout);
        // Returning the view as the key is what lets isViewFromObject compare by identity.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // view is the key returned by instantiateItem, that is, the inflated layout.
        collection.removeView((View) view);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mListLeaderboardScore.size();
    }

}
