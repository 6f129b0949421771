/*
 * Binds a comment-post row whose ConstraintLayout root holds sixteen required child views: one
 * ConstraintLayout, one CircleImageView, four AppCompatImageViews, two LinearLayouts, two
 * TextViews and six CustomTextViews. Callers get the row from either inflate variant, both of
 * which defer to bind, or call bind on an existing tree. bind checks the sixteen ids in field
 * order and stops at the first one missing, throwing with its resource name. A partly built
 * binding therefore never escapes, and every public field can be used without null checks.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.CustomTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemCommentPostBinding implements ViewBinding {
    /**
     * getRoot returns this. bind casts the passed root to ConstraintLayout, so only trees whose
     * top view is one can be bound.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintCommentContent;

    /**
     * CircleImageView comes from the de.hdodenhof circleimageview library. The view under
     * R.id.imgAvatar must be of that class, or the assignment in bind fails with
     * ClassCastException.
     */
    @NonNull
    public final CircleImageView imgAvatar;

    @NonNull
    public final AppCompatImageView imgComment;

    @NonNull
    public final AppCompatImageView imgCrown;

    @NonNull
    public final AppCompatImageView imgLike;

    @NonNull
    public final AppCompatImageView imgMore;

    @NonNull
    public final LinearLayout lnComment;

    @NonNull
    public final LinearLayout lnLike;

    @NonNull
    public final CustomTextView tvCommentContent;

    @NonNull
    public final TextView tvCommentCount;

    @NonNull
    public final CustomTextView tvCommentInfo;

    /**
     * This field maps to the snake_case id tv_infor_time, unlike the camelCase ids of its
     * siblings. Renaming either the field or the layout id means updating the lookup in bind too.
     */
    @NonNull
    public final CustomTextView tvInforTime;

    @NonNull
    public final TextView tvLikeCount;

    @NonNull
    public final CustomTextView tvShowCommentChild;

    @NonNull
    public final CustomTextView tvUsername;

    @NonNull
    public final CustomTextView tvVIP;

    /**
     * Private, so the only way to build an instance is through bind. Keep the parameter order in
     * step with the call at the end of bind. Several neighbouring parameters share a type, such as
     * the four AppCompatImageViews and the CustomTextView runs, so a swap there would still
     * compile and silently bind the wrong views.
     */
    private ItemCommentPostBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ConstraintLayout constraintCommentContent,
                                   @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgComment,
                                   @NonNull AppCompatImageView imgCrown, @NonNull AppCompatImageView imgLike,
                                   @NonNull AppCompatImageView imgMore, @NonNull LinearLayout lnComment,
                                   @NonNull LinearLayout lnLike, @NonNull CustomTextView tvCommentContent,
                                   @NonNull TextView tvCommentCount, @NonNull CustomTextView tvCommentInfo,
                                   @NonNull CustomTextView tvInforTime, @NonNull TextView tvLikeCount,
                                   @NonNull CustomTextView tvShowCommentChild, @NonNull CustomTextView tvUsername,
                                   @NonNull CustomTextView tvVIP) {
        this.rootView = rootView;
        this.constraintCommentContent = constraintCommentContent;
        this.imgAvatar = imgAvatar;
        this.imgComment = imgComment;
        this.imgCrown = imgCrown;
        this.imgLike = imgLike;
        this.imgMore = imgMore;
        this.lnComment = lnComment;
        this.lnLike = lnLike;
        this.tvCommentContent = tvCommentContent;
        this.tvCommentCount = tvCommentCount;
        this.tvCommentInfo = tvCommentInfo;
        this.tvInforTime = tvInforTime;
        this.tvLikeCount = tvLikeCount;
        this.tvShowCommentChild = tvShowCommentChild;
        this.tvUsername = tvUsername;
        this.tvVIP = tvVIP;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommentPostBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the row standalone: no parent supplies layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommentPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The parent only supplies layout params at this point. Attaching is a separate, optional
        // step, and with attachToParent true a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_comment_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so the id checks in bind run for every newly inflated row.
        return bind(root);
    }

    @NonNull
    public static ItemCommentPostBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup first stores its id, then breaks out on null, so after a break id names the
        // failed view. For example, if imgCrown is absent, the three lookups before it succeeded,
        // id equals R.id.imgCrown, and the exception names imgCrown. Later ids are never checked
        // in that case.
        missingId:
        {
            id = R.id.constraintCommentContent;
            ConstraintLayout constraintCommentContent = ViewBindings.findChildViewById(rootView, id);
            if (constraintCommentContent == null) {
                break missingId;
            }

            id = R.id.imgAvatar;
            // The generic lookup casts to the declared type on assignment. A view of another class
            // under this id fails with ClassCastException rather than taking the missing-id path.
            CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.imgComment;
            AppCompatImageView imgComment = ViewBindings.findChildViewById(rootView, id);
            if (imgComment == null) {
                break missingId;
            }

            id = R.id.imgCrown;
            AppCompatImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
            if (imgCrown == null) {
                break missingId;
            }

            id = R.id.imgLike;
            AppCompatImageView imgLike = ViewBindings.findChildViewById(rootView, id);
            if (imgLike == null) {
                break missingId;
            }

            id = R.id.imgMore;
            AppCompatImageView imgMore = ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }

            id = R.id.lnComment;
            LinearLayout lnComment = ViewBindings.findChildViewById(rootView, id);
            if (lnComment == null) {
                break missingId;
            }

            id = R.id.lnLike;
            LinearLayout lnLike = ViewBindings.findChildViewById(rootView, id);
            if (lnLike == null) {
                break missingId;
            }

            id = R.id.tvCommentContent;
            CustomTextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentContent == null) {
                break missingId;
            }

            id = R.id.tvCommentCount;
            TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentCount == null) {
                break missingId;
            }

            id = R.id.tvCommentInfo;
            CustomTextView tvCommentInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentInfo == null) {
                break missingId;
            }

            // The field and its layout id are spelled differently here, as with the field
            // declaration above.
            id = R.id.tv_infor_time;
            CustomTextView tvInforTime = ViewBindings.findChildViewById(rootView, id);
            if (tvInforTime == null) {
                break missingId;
            }

            id = R.id.tvLikeCount;
            TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLikeCount == null) {
                break missingId;
            }

            id = R.id.tvShowCommentChild;
            CustomTextView tvShowCommentChild = ViewBindings.findChildViewById(rootView, id);
            if (tvShowCommentChild == null) {
                break missingId;
            }

            id = R.id.tvUsername;
            CustomTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvUsername == null) {
                break missingId;
            }

            id = R.id.tvVIP;
            CustomTextView tvVIP = ViewBindings.findChildViewById(rootView, id);
            if (tvVIP == null) {
                break missingId;
            }

            // All sixteen references are non-null at this point. The root cast throws
            // ClassCastException if the passed view is not a ConstraintLayout.
            return new ItemCommentPostBinding((ConstraintLayout) rootView, constraintCommentContent, imgAvatar,
                    imgComment, imgCrown, imgLike, imgMore, lnComment, lnLike, tvCommentContent, tvCommentCount,
                    tvCommentInfo, tvInforTime, tvLikeCount, tvShowCommentChild, tvUsername, tvVIP);
        }
        // getResourceName expands the numeric id into its package:type/entry name so the message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
