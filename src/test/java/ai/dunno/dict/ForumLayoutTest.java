package ai.dunno.dict;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import ai.dunno.dict.databinding.FragmentForumBinding;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Community tab's layout inflates under AppTheme and holds the views its binding reads. */
@RunWith(RobolectricTestRunner.class)
public class ForumLayoutTest {
  @Test
  public void communityTabInflates() {
    ContextThemeWrapper ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    FragmentForumBinding binding = FragmentForumBinding.inflate(LayoutInflater.from(ctx));
    assertNotNull(binding.viewPager);
    assertSame(binding.tabLayout, binding.getRoot().findViewById(R.id.tabLayout));
  }
}
