/*
 * Binds the item_pager_practice_record_audio layout, made of one TypeRecordAudio view, to a
 * binding whose practiceView and root are that same view. inflate builds it and hands it to bind,
 * which only checks for null and casts.
 */
package ai.dunno.dict.databinding;

import ai.dunno.dict.R;
import ai.dunno.dict.custom.practice.TypeRecordAudio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemPagerPracticeRecordAudioBinding implements ViewBinding {
  @NonNull
  private final TypeRecordAudio rootView;

  @NonNull
  public final TypeRecordAudio practiceView;

  private ItemPagerPracticeRecordAudioBinding(@NonNull TypeRecordAudio rootView,
      @NonNull TypeRecordAudio practiceView) {
    this.rootView = rootView;
    this.practiceView = practiceView;
  }

  @Override
  @NonNull
  public TypeRecordAudio getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerPracticeRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagerPracticeRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the inflater return the layout's own root rather than the parent,
    // which is what bind needs; addView attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pager_practice_record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagerPracticeRecordAudioBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than looked up, so a root of another view type throws
    // ClassCastException and nothing else can go missing.
    TypeRecordAudio practiceView = (TypeRecordAudio) rootView;

    return new ItemPagerPracticeRecordAudioBinding((TypeRecordAudio) rootView, practiceView);
  }
}
