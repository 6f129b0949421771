/*
 * Builds a full-screen quick-search panel with a search box, a tab host of result lists (words,
 * examples, grammar, an optional English-English list and images), a history bottom sheet and a
 * banner. Text typed or submitted in the search box goes through doSearch, which resets
 * QuickSearchHelper, shows a loading placeholder and asks the helper to search for the current
 * tab. The helper answers through the per-tab callbacks built in the constructor, which create or
 * update each tab's adapter and switch between the list and the placeholder. Scrolling a list to
 * its last row asks the helper for the next page while the shared allowLoadmore flag permits it.
 * Switching tabs re-runs the current query, and submitted queries and taps on result text are
 * written to the history database and mirrored into the history sheet and tag view. onDestroy is
 * not called from this class, and detaching from the window only unregisters events, stops the
 * home watcher and hides the keyboard.
 */
package ai.dunno.dict.new_chathead.content;

import ai.dunno.dict.R;
import ai.dunno.dict.adapter.ExampleAdapter;
import ai.dunno.dict.adapter.HistoryMainAdapter;
import ai.dunno.dict.adapter.ImageAdapter;
import ai.dunno.dict.adapter.dictionary.grammar.adapter.GrammarAdapter;
import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter;
import ai.dunno.dict.api.ClientAPI;
import ai.dunno.dict.api.model.TopTrends;
import ai.dunno.dict.custom.MyCenteredTagView;
import ai.dunno.dict.custom.wrap_layout.WrapLinearLayoutManager;
import ai.dunno.dict.databases.dictionary.model.Example;
import ai.dunno.dict.databases.dictionary.model.Grammar;
import ai.dunno.dict.databases.dictionary.model.Word;
import ai.dunno.dict.databases.history_database.model.History;
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB;
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase;
import ai.dunno.dict.google.admob.AdsBanner;
import ai.dunno.dict.google.admob.EventMessage;
import ai.dunno.dict.google.admob.EventState;
import ai.dunno.dict.listener.AnyCallback;
import ai.dunno.dict.listener.StringCallback;
import ai.dunno.dict.new_chathead.helper.QuickSearchHelper;
import ai.dunno.dict.new_chathead.view.Content;
import ai.dunno.dict.utils.Converter;
import ai.dunno.dict.utils.EventSettingsHelper;
import ai.dunno.dict.utils.HomeWatcher;
import ai.dunno.dict.utils.NetworkHelper;
import ai.dunno.dict.utils.StringHelper;
import ai.dunno.dict.utils.app.ApplicationUtils;
import ai.dunno.dict.utils.app.BottomSheetHelper;
import ai.dunno.dict.utils.app.CoroutineHelper;
import ai.dunno.dict.utils.app.PrefHelper;
import ai.dunno.dict.viewmodel.SearchViewModel;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Content so a host can show it: getView returns the view itself, isFullscreen is true,
 * and onShown may start a clipboard search. It also implements OnClickListener for the mic and
 * history icons, and LifecycleOwner so it can be passed as the owner to CoroutineHelper.
 */
public class QuickSearchContent extends FrameLayout implements Content, View.OnClickListener, HomeWatcher.OnHomePressedListener, LifecycleOwner {

    /**
     * Passed to the word, En-En and grammar adapters when they are created.
     */
    private final CoroutineHelper coroutineHelper = new CoroutineHelper(this);
    /**
     * Tab positions in the five-tab layout built by setupTabHost. addHistory, the history click
     * handler, doSearch and the placeholder methods all compare tabHost.getCurrentTab() against
     * these values.
     */
    private static final int TAB_WORD = 0;
    private static final int TAB_EXAMPLE = 1;
    private static final int TAB_GRAMMAR = 2;
    private static final int TAB_EN_EN = 3;
    private static final int TAB_IMAGE = 4;

    /**
     * Page-size threshold. A page of at least 25 results enables load-more, and a list is only
     * extended once its last index reaches 25.
     */
    private static final int DEFAULT_LIMIT = 25;
    /**
     * One flag shared by every tab. Each result callback sets it from the size of the page it
     * received. Each load-more listener clears it before requesting the next page, so repeated
     * scroll events cannot request the same page twice.
     */
    private boolean allowLoadmore = true;

    private TabHost tabHost;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView rvWord, rvImage, rvExample, rvGrammar, rvEnEn;

    private SearchViewModel searchViewModel;
    private TuVungAdapter tuVungAdapter, enEnAdapter;
    private ImageAdapter imageAdapter;
    private GrammarAdapter grammarAdapter;
    private ExampleAdapter exampleAdapter;
    private TextView tvHolderHint, tvPlaceHolder, tvHistory, tvTopTrend, tvTipsTitle, tvTipsDesc;
    private ImageView ivPlaceHolder, ivMic, ivHistory;
    private LinearLayout adsContainer;

    private BottomSheetDialog historyDialog;
    private HistoryMainAdapter historyAdapter;
    private View layoutTrends;

    /**
     * Static so that hideKeyBoard can reach them without an instance. bindView overwrites them, so
     * they always refer to the most recently bound panel.
     */
    public static EditText editSearch;
    public static SearchView searchView;
    private MyCenteredTagView tagView, tagViewHistory;
    private ScrollView placeHolder;

    private final PrefHelper prefHelper;
    private final TopTrendOfflineDatabase topTrendOfflineDatabase;
    private final HistorySQLiteDB historySQLiteDB;
    private final CompositeDisposable disposable;
    private AdsBanner adsNative;
    private HomeWatcher homeWatcher;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Added to all five lists in setupViews. Any scroll-state change, such as the start of a drag,
     * hides the soft keyboard.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            hideKeyBoard();
        }
    };

    /**
     * Assigned last in the constructor. The result callbacks, the tab listener and the load-more
     * listeners read it only when they fire, which is after construction.
     */
    private final QuickSearchHelper quickSearchHelper;

    public QuickSearchContent(@NonNull Context context) {
        // The theme wrapper lets the inflated layout resolve AppTheme attributes whatever theme
        // the given context carries.
        super(new ContextThemeWrapper(context, R.style.AppTheme));

        // In this class the registry is set only to CREATED here and to DESTROYED in onDestroy.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);

        //Init pref helper
        prefHelper = new PrefHelper(context);

        //Init top trend database
        topTrendOfflineDatabase = new TopTrendOfflineDatabase(getContext());

        //init HistorySQLite database
        historySQLiteDB = HistorySQLiteDB.Companion.getInstance(getContext());

        //Init utills
        disposable = new CompositeDisposable();

        // Inflated with attachToRoot true, so the layout becomes this FrameLayout's child.
        // bindView must run before initUI, because every setup method uses the bound views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_quick_search, this, true);

        //init view
        bindView(view);

        //Init data
        initData();
        //Init UI
        initUI(context);

        //Query the real display size (result is not used)
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);

        // Receives each page of examples. On the first result the adapter is created directly with
        // that page. Later pages follow the shared pattern: an empty page shows the no-result
        // placeholder only for a new query, so an empty load-more page leaves the list visible. A
        // non-empty new query replaces the data and scrolls to the top, and any other page is
        // appended.
        QuickSearchHelper.ListExamplesCallback listExamplesCallback = new QuickSearchHelper.ListExamplesCallback() {
            @Override
            public void execute(List<Example> input) {
                if (exampleAdapter == null) {
                    hidePlaceHolder();
                    rvExample.setAdapter(exampleAdapter = new ExampleAdapter(getContext(), input, textClickCallback, onOpenNotebook, historySQLiteDB));
                    // An empty first page still creates the adapter, so all later pages take the
                    // update branch.
                    if (input.size() == 0) {
                        showNoResultPlaceHolder();
                    }
                } else {
                    if (input.size() == 0) {
                        if (searchViewModel.getGetExampleHelper().isNewQuery()) {
                            showNoResultPlaceHolder();
                        }
                    } else {
                        hidePlaceHolder();
                        exampleAdapter.setSearchText(quickSearchHelper.getSearchText());
                        if (quickSearchHelper.getGetExampleHelper().isNewQuery()) {
                            exampleAdapter.replaceData(input);
                            if (rvExample.getLayoutManager() != null) {
                                rvExample.getLayoutManager().scrollToPosition(0);
                            }
                        } else {
                            exampleAdapter.addData(input);
                        }
                    }
                }
                // Worked example: a page of 25 items sets the flag to true; a page of 12 items, or
                // an empty page, sets it to false and ends paging for this query. The adapter
                // receives the same value through isShowLoadMore.
                allowLoadmore = !input.isEmpty() && input.size() >= DEFAULT_LIMIT;
                exampleAdapter.isShowLoadMore(allowLoadmore);
            }
        };
        // Follows the same flow as examples, with two differences. The adapter starts empty and is
        // filled through replaceData. Each non-empty page on an existing adapter also advances the
        // grammar helper's offset by the page size.
        QuickSearchHelper.ListGrammarsCallback listGrammarsCallback = new QuickSearchHelper.ListGrammarsCallback() {
            @Override
            public void execute(List<Grammar> input) {
                if (grammarAdapter == null) {
                    hidePlaceHolder();
                    grammarAdapter = new GrammarAdapter(getContext(), coroutineHelper, textClickCallback, historySQLiteDB, null);
                    rvGrammar.setAdapter(grammarAdapter);
                    if (input.size() == 0) {
                        showNoResultPlaceHolder();
                    } else {
                        grammarAdapter.replaceData(input);
                    }
                } else {
                    if (input.size() == 0) {
                        if (searchViewModel.getGetGrammarHelper().isNewQuery()) {
                            showNoResultPlaceHolder();
                        }
                    } else {
                        hidePlaceHolder();
                        // Example: an offset of 25 with a 25-item page becomes 50. The advance
                        // happens before the new-query check, so it also applies to a page that
                        // replaces the list.
                        quickSearchHelper.getGetGrammarHelper().setOffset(quickSearchHelper.getGetGrammarHelper().getOffset() + input.size());
                        grammarAdapter.setSearchText(quickSearchHelper.getSearchText());
                        if (quickSearchHelper.getGetGrammarHelper().isNewQuery()) {
                            grammarAdapter.replaceData(input);
                            if (rvGrammar.getLayoutManager() != null) {
                                rvGrammar.getLayoutManager().scrollToPosition(0);
                            }
                        } else {
                            grammarAdapter.addData(input);
                        }
                    }
                }
                allowLoadmore = !input.isEmpty() && input.size() >= DEFAULT_LIMIT;
                grammarAdapter.isShowLoadMore(allowLoadmore);
            }
        };

        // Word results. On the first page the adapter is created with a voice-picker callback and
        // a trailing callback. The trailing callback shows the hint placeholder when the helper's
        // search text or data is empty, and hides the placeholder otherwise.
        QuickSearchHelper.ListWordsCallback listWordsCallback = new QuickSearchHelper.ListWordsCallback() {
            @Override
            public void execute(List<Word> input) {

                if (tuVungAdapter == null) {
                    // The lambda reads tuVungAdapter only when invoked, which is after the
                    // assignment below, so the speak helper comes from the created adapter.
                    final StringCallback voiceCallback = Word -> {
                        BottomSheetHelper.Companion.showSelectVoice(getContext(), Word, null, prefHelper, tuVungAdapter.getSpeakTextHelper(), true, null);
                    };
                    tuVungAdapter = new TuVungAdapter(getContext(), textClickCallback, null, voiceCallback, onOpenNotebook, searchViewModel, coroutineHelper, historySQLiteDB, null,null,
                            () -> {
                                if (quickSearchHelper.getSearchText().isEmpty() || quickSearchHelper.getDataSize() == 0) {
                                    showHintPlaceHolder();
                                } else {
                                    hidePlaceHolder();
                                }
                                return null;
                            });
                    // The view model gets the current text before the adapter is attached.
                    // isWordsDetail carries over any focus change that happened before the adapter
                    // existed.
                    searchViewModel.setSearchText(quickSearchHelper.getSearchText());
                    tuVungAdapter.setDetail(isWordsDetail);
                    hidePlaceHolder();
                    rvWord.setAdapter(tuVungAdapter);
                    if (input.size() == 0) {
                        showNoResultPlaceHolder();
                    } else {
                        tuVungAdapter.replaceData(input, null);
                    }
                } else {
                    if (input.size() == 0) {
                        if (searchViewModel.getGetWordHelper().isNewQuery()) {
                            showNoResultPlaceHolder();
                        }
                    } else {
                        hidePlaceHolder();
                        searchViewModel.setSearchText(quickSearchHelper.getSearchText());
                        if (quickSearchHelper.getGetWordHelper().isNewQuery()) {
                            tuVungAdapter.replaceData(input, null);
                            if (rvWord.getLayoutManager() != null) {
                                rvWord.getLayoutManager().scrollToPosition(0);
                            }
                        } else {
                            tuVungAdapter.addData(input, () -> null);
                        }
                    }
                }

                allowLoadmore = !input.isEmpty() && input.size() >= DEFAULT_LIMIT;
                tuVungAdapter.isShowLoadMore(allowLoadmore);
            }
        };

        // English-English results reuse TuVungAdapter with the same flow as words. Its trailing
        // callback checks only whether the search text is empty, and its paging shares the word
        // helper's new-query flag.
        final QuickSearchHelper.ListWordsCallback listEnEnWordsCallback = new QuickSearchHelper.ListWordsCallback() {
            @Override
            public void execute(List<Word> input) {
                if (enEnAdapter == null) {
                    final StringCallback voiceCallback = Word -> {
                        BottomSheetHelper.Companion.showSelectVoice(getContext(), Word, null, prefHelper, enEnAdapter.getSpeakTextHelper(), true, null);
                    };
                    enEnAdapter = new TuVungAdapter(getContext(), textClickCallback, null, voiceCallback, onOpenNotebook, searchViewModel, coroutineHelper, historySQLiteDB, null,null,
                            () -> {
                                if (quickSearchHelper.getSearchText().isEmpty()) {
                                    showHintPlaceHolder();
                                } else {
                                    hidePlaceHolder();
                                }
                                return null;
                            });

                    // Falls back to the text still in the search box when the helper holds none.
                    // En-En searches are started with the raw query from the search box.
                    String searchText = quickSearchHelper.getSearchText();
                    if (searchText.isEmpty()) {
                        searchText = searchView.getQuery().toString();
                    }
                    searchViewModel.setSearchText(searchText);
                    enEnAdapter.setDetail(isWordsDetail);
                    hidePlaceHolder();
                    rvEnEn.setAdapter(enEnAdapter);
                    if (input.size() == 0) {
                        showNoResultPlaceHolder();
                    } else {
                        enEnAdapter.replaceData(input, null);
                    }
                } else {
                    if (input.size() == 0) {
                        if (searchViewModel.getGetWordHelper().isNewQuery()) {
                            showNoResultPlaceHolder();
                        }
                    } else {
                        hidePlaceHolder();
                        searchViewModel.setSearchText(quickSearchHelper.getSearchText());
                        if (quickSearchHelper.getGetWordHelper().isNewQuery()) {
                            enEnAdapter.replaceData(input, null);
                            if (rvEnEn.getLayoutManager() != null) {
                                rvEnEn.getLayoutManager().scrollToPosition(0);
                            }
                        } else {
                            enEnAdapter.addData(input, () -> null);
                        }
                    }
                }
                allowLoadmore = !input.isEmpty() && input.size() >= DEFAULT_LIMIT;
                enEnAdapter.isShowLoadMore(allowLoadmore);
            }
        };

        // Images have no paging, so each result replaces the whole list. An empty result shows the
        // no-result placeholder even when the adapter already exists. The adapter starts with an
        // empty list and is filled through replaceData.
        QuickSearchHelper.ListImageCallback listImageCallback = input -> {
            if (imageAdapter == null) {
                hidePlaceHolder();
                rvImage.setAdapter(imageAdapter = new ImageAdapter(context, new ArrayList<>()));
                if (input.size() == 0) {
                    showNoResultPlaceHolder();
                } else {
                    imageAdapter.replaceData(input);
                }
            } else {
                if (input.size() == 0) {
                    showNoResultPlaceHolder();
                } else {
                    hidePlaceHolder();
                    imageAdapter.replaceData(input);

                    if (rvImage.getLayoutManager() != null) {
                        rvImage.getLayoutManager().scrollToPosition(0);
                    }
                }
            }
        };

        // Built last so that every callback above exists. initData ran earlier in the constructor,
        // so searchViewModel is already set here.
        quickSearchHelper = new QuickSearchHelper(searchViewModel, listWordsCallback, listExamplesCallback, listGrammarsCallback, listImageCallback, listEnEnWordsCallback);

    }

    /**
     * Records text with a type code for the current tab: w, e, g, e_e or i, with any other
     * position falling back to w. The history click handler maps the same codes back to tabs. The
     * database insert always happens; the in-memory list and tag view are updated only once the
     * history adapter exists.
     */
    private void addHistory(String text) {
        String type;
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                type = "w";
                break;
            case TAB_EXAMPLE:
                type = "e";
                break;
            case TAB_GRAMMAR:
                type = "g";
                break;
            case TAB_EN_EN:
                type = "e_e";
                break;
            case TAB_IMAGE:
                type = "i";
                break;
            default:
                type = "w";
        }

        //Insert into single DB
        historySQLiteDB.getDbHelper().insertSingle(text, type);

        if(historyAdapter!=null){
            long curTime = System.currentTimeMillis();
            // The new entry goes in at index 0 with the current time, so it leads the sheet's list
            // and becomes the first tag in setupHistoryTagview.
            History history = new History(text, curTime, type, null, null);
            ArrayList<History> list = historyAdapter.getListData();
            list.add(0, history);
            historyAdapter.replaceData(list);
            historyAdapter.notifyDataSetChanged();

            //History tagview
            setupHistoryTagview(list);
        }

    }



    /**
     * Checks searchView but hides the keyboard through editSearch; bindView sets both together.
     * Returns the utility's result, or false before any panel has been bound.
     */
    public static boolean hideKeyBoard() {
        if (searchView != null) {
            return ApplicationUtils.Companion.hideSoftKeyboard(editSearch.getContext(), editSearch);
        }
        return false;
    }


    /**
     * Looks up every view once. editSearch is found inside the SearchView by the appcompat
     * search_src_text id.
     */
    private void bindView(View view) {
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        tabHost = view.findViewById(R.id.tabHost);
        rvWord = view.findViewById(R.id.rv_words);
        rvImage = view.findViewById(R.id.rv_image);
        rvExample = view.findViewById(R.id.rv_example);
        rvGrammar = view.findViewById(R.id.rv_grammar);
        rvEnEn = view.findViewById(R.id.rv_en_en);
        searchView = view.findViewById(R.id.quick_search_view);
        editSearch = searchView.findViewById(R.id.search_src_text);
        adsContainer = view.findViewById(R.id.adsView);
        ivHistory = view.findViewById(R.id.quick_iv_history);
        ivMic = view.findViewById(R.id.quick_iv_mic);
        placeHolder = view.findViewById(R.id.sv_place_holder);
        ivPlaceHolder = view.findViewById(R.id.iv_place_holder);
        tvPlaceHolder = view.findViewById(R.id.tv_place_holder);
        tvHolderHint = view.findViewById(R.id.tv_holder_hint);
        tagView = view.findViewById(R.id.tag_view);
        tvTopTrend = view.findViewById(R.id.tv_top_trends);
        tagViewHistory = view.findViewById(R.id.tag_view_history);
        tvHistory = view.findViewById(R.id.tv_history);
        layoutTrends = view.findViewById(R.id.layout_trends);
        tvTipsTitle = view.findViewById(R.id.tvTipsTitle);
        tvTipsDesc = view.findViewById(R.id.tvTipsDesc);
    }

    /**
     * Creates the SearchViewModel directly from the Application. It must exist before
     * QuickSearchHelper is built at the end of the constructor.
     */
    private void initData() {
        //Init ViewModel (search view)
        searchViewModel = new SearchViewModel((Application) getContext().getApplicationContext());
    }

    /**
     * Lists, tabs, the search box and the history sheet are set up before the banner is created
     * into adsContainer.
     */
    private void initUI(Context context) {
        setupViews();
        setupTabHost();
        adsNative = new AdsBanner(context, null);
        adsNative.createBanner(adsContainer, false);
    }

    /**
     * Hides the trend title and tag view and shows the placeholder image. When online, it then
     * asks ClientAPI for the trend category of the current tab, and onGetTopTrends later reveals
     * the trends. Words and En-En share the word category. Offline, the image stays visible and
     * the trends stay hidden.
     */
    private void getTopTrend() {
        tvTopTrend.setVisibility(GONE);
        tagView.setVisibility(GONE);
        ivPlaceHolder.setVisibility(VISIBLE);

        if (NetworkHelper.Companion.isInternet(getContext())) {
            switch (tabHost.getCurrentTab()) {
                case TAB_WORD:
                case TAB_EN_EN:
                    ClientAPI.Companion.getTopTrends("word", prefHelper.getDBLanguage(), onGetTopTrends, topTrendOfflineDatabase, getContext());
                    break;
                case TAB_EXAMPLE:
                    ClientAPI.Companion.getTopTrends("example", prefHelper.getDBLanguage(), onGetTopTrends, topTrendOfflineDatabase, getContext());
                    break;
                case TAB_GRAMMAR:
                    ClientAPI.Companion.getTopTrends("grammar", prefHelper.getDBLanguage(), onGetTopTrends, topTrendOfflineDatabase, getContext());
                    break;
                case TAB_IMAGE:
                    ClientAPI.Companion.getTopTrends("image", prefHelper.getDBLanguage(), onGetTopTrends, topTrendOfflineDatabase, getContext());
                    break;

            }
        } else {
            ivPlaceHolder.setVisibility(VISIBLE);
        }

    }


    /**
     * Builds either four tabs, or five with the English-English tab at index 3 and images moved to
     * index 4 so they match TAB_EN_EN and TAB_IMAGE. Each tab uses a custom indicator inflated
     * from quick_tab_view.
     */
    private void setupTabHost() {

        // These sizes are in pixels because they are applied with COMPLEX_UNIT_PX.
        int unselectedTextSize = Converter.Companion.dp2px(12, getContext());
        int selectedTextSize = Converter.Companion.dp2px(13, getContext());
        int selectedColor = getResources().getColor(R.color.colorTextBlack);
        int unselectedColor = getResources().getColor(R.color.colorTabUnSelected);

        //Init tab name
        String[] tabName = new String[]{
                "Tab_Word",
                "Tab_Example",
                "Tab_Grammar",
                "Tab_Images"
        };

        // The three arrays are index-aligned, giving the tag name, content view id and title
        // string for each tab position.
        int[] screenName = new int[]{
                R.id.tab_word,
                R.id.tab_example,
                R.id.tab_grammar,
                R.id.tab_images,
        };

        int[] tabTitle = new int[]{
                R.string.tab_tu_vung,
                R.string.tab_mau_cau,
                R.string.tab_ngu_phap,
                R.string.tab_hinh_anh
        };

        int length = 4;

        // The five-tab set inserts the English-English entry at index 3 of all three arrays.
        if (prefHelper.getDBLanguage() != "en") {
            length = 5;
            tabName = new String[]{
                    "Tab_Word",
                    "Tab_Example",
                    "Tab_Grammar",
                    "Tab_En_En",
                    "Tab_Images"
            };

            screenName = new int[]{
                    R.id.tab_word,
                    R.id.tab_example,
                    R.id.tab_grammar,
                    R.id.tab_en_en,
                    R.id.tab_images,
            };

            tabTitle = new int[]{
                    R.string.tab_tu_vung,
                    R.string.tab_mau_cau,
                    R.string.tab_ngu_phap,
                    R.string.eng_eng,
                    R.string.tab_hinh_anh
            };
        }

        // setup() is required before addTab when the TabHost comes from a layout rather than a
        // TabActivity.
        tabHost.setup();
        for (int i = 0; i < length; i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.quick_tab_view, null);
            final TextView tabTitleTv = tabView.findViewById(R.id.tv_tab_title);
            tabTitleTv.setText(getResources().getString(tabTitle[i]));
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabName[i]);
            tabSpec.setContent(screenName[i]);
            tabSpec.setIndicator(tabView);
            tabHost.addTab(tabSpec);

            TabWidget tabWidget = tabHost.getTabWidget();
            // The indicator just added is the i-th child of the TabWidget, so its indicator bar
            // can be styled in this pass.
            View tab = tabWidget.getChildAt(i);

            // Tab 0 starts styled as selected: larger size, selected colour, typeface style 1
            // (bold) and a visible indicator bar. The other tabs get style 0 (normal) and a hidden
            // bar.
            tabTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == 0 ? selectedTextSize : unselectedTextSize);
            tabTitleTv.setMaxLines(1);
            tabTitleTv.setTextColor(i == 0 ? selectedColor : unselectedColor);
            tabTitleTv.setTypeface(tabTitleTv.getTypeface(), i == 0 ? 1 : 0);
            tabTitleTv.setAllCaps(false);
            tab.findViewById(R.id.tab_indicator).setVisibility(i == 0 ? VISIBLE : GONE);

        }


        // The hint for tab 0 is shown before the change listener is attached. As a result,
        // building the tabs does not start a search while quickSearchHelper is still unassigned.
        showHintPlaceHolder();
        // A final copy of the array, so the listener can compare each tab's tag name with the
        // selected one.
        final String[] finalTabName = tabName;
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabIndicator) {
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    // Restyles every tab by matching its tag name against the selected tab, then
                    // repeats the current query for the newly selected tab.
                    boolean isSelected = finalTabName[i].equals(tabIndicator);
                    View tab = tabHost.getTabWidget().getChildAt(i);
                    TextView tabTitle = tab.findViewById(R.id.tv_tab_title);
                    tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? selectedTextSize : unselectedTextSize);
                    tabTitle.setTextColor(isSelected ? selectedColor : unselectedColor);
                    tabTitle.setTypeface(tabTitle.getTypeface(), isSelected ? 1 : 0);
                    tab.findViewById(R.id.tab_indicator).setVisibility(isSelected ? VISIBLE : GONE);
                }
                searchAgain();
            }
        });
    }

    /**
     * Uses the text in the search box, so an empty box leads doSearch to show the hint for the new
     * tab.
     */
    private void searchAgain() {
        String text = searchView.getQuery().toString();
        doSearch(text);
    }


    /**
     * Sets up the icon clicks, the layout managers, the shared keyboard-hiding scroll listener,
     * tag clicks, load-more, the search box and the history sheet.
     */
    private void setupViews() {

        ivMic.setOnClickListener(this);
        ivHistory.setOnClickListener(this);

        // setupLoadMore casts the managers of the word, example, grammar and En-En lists to
        // WrapLinearLayoutManager. Changing their type here makes those listeners throw a
        // ClassCastException.
        LinearLayoutManager layoutManagerWords = new WrapLinearLayoutManager(getContext());
        layoutManagerWords.setOrientation(RecyclerView.VERTICAL);
        rvWord.setLayoutManager(layoutManagerWords);
        rvWord.setItemAnimator(null);
        // Images use a two-column staggered grid. Allowing items to move between spans lets the
        // grid close gaps between its columns.
        StaggeredGridLayoutManager staggeredLayout = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        staggeredLayout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rvImage.setLayoutManager(staggeredLayout);
        LinearLayoutManager layoutManagerExamples = new WrapLinearLayoutManager(getContext());
        layoutManagerExamples.setOrientation(RecyclerView.VERTICAL);
        rvExample.setLayoutManager(layoutManagerExamples);
        rvExample.setItemAnimator(null);
        LinearLayoutManager layoutManagerGrammars = new WrapLinearLayoutManager(getContext());
        layoutManagerGrammars.setOrientation(RecyclerView.VERTICAL);
        rvGrammar.setLayoutManager(layoutManagerGrammars);
        rvGrammar.setItemAnimator(null);
        LinearLayoutManager layoutManagerEnEn = new WrapLinearLayoutManager(getContext());
        layoutManagerEnEn.setOrientation(RecyclerView.VERTICAL);
        rvEnEn.setLayoutManager(layoutManagerEnEn);
        rvEnEn.setItemAnimator(null);

        rvImage.addOnScrollListener(mOnScrollListener);
        rvExample.addOnScrollListener(mOnScrollListener);
        rvGrammar.addOnScrollListener(mOnScrollListener);
        rvWord.addOnScrollListener(mOnScrollListener);
        rvEnEn.addOnScrollListener(mOnScrollListener);

        // Tag taps use this local callback, which only submits the text; the submit handler in
        // setupSearchView then records history. It shadows the field of the same name that the
        // result adapters use.
        StringCallback textClickCallback = text -> {
            searchView.setQuery(text, true);
        };

        tagView.setOnTagClickListener(textClickCallback);
        tagViewHistory.setOnTagClickListener(textClickCallback);

        setupLoadMore();

        setupSearchView();
        setupHistoryDialog();
    }

    /**
     * Creates the history bottom sheet once. Its window type lets it appear without an activity
     * window: TYPE_APPLICATION_OVERLAY from Android O onward, TYPE_SYSTEM_ALERT before that.
     */
    private void setupHistoryDialog() {
        historyDialog = new BottomSheetDialog(getContext());

        historyAdapter = new HistoryMainAdapter(getContext(), null);
        historyDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        historyDialog.setCancelable(false);
        historyDialog.setCanceledOnTouchOutside(true);
        historyDialog.setContentView(R.layout.bs_history);

        // Fixed at three fifths of the screen height. For a 2000 px screen the integer arithmetic
        // gives 2000 * 3 / 5 = 1200 px, because the multiplication runs before the division.
        int height = Resources.getSystem().getDisplayMetrics().heightPixels * 3 / 5;

        FrameLayout bottomSheet = historyDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        bottomSheet.getLayoutParams().height = height;
        bottomSheet.requestLayout();

        // The sheet opens fully expanded and is not hideable by dragging.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        behavior.setHideable(false);

        // Submits the stored word, then selects the tab for its type code. Selecting a different
        // tab triggers searchAgain, which repeats the search there. Unknown codes keep the current
        // tab, and a null entry only closes the sheet. The lambda returns null to satisfy the
        // callback's return type.
        historyAdapter.setOnItemClick(history -> {
            if (history != null) {
                searchView.setQuery(history.getWord(), true);
                switch (history.getType()) {
                    case "e_e":
                        tabHost.setCurrentTab(TAB_EN_EN);
                        break;
                    case "e":
                        tabHost.setCurrentTab(TAB_EXAMPLE);
                        break;
                    case "g":
                        tabHost.setCurrentTab(TAB_GRAMMAR);
                        break;
                    case "i":
                        tabHost.setCurrentTab(TAB_IMAGE);
                        break;
                    case "w":
                        tabHost.setCurrentTab(TAB_WORD);
                        break;
                }
            }
            historyDialog.dismiss();
            return null;
        });
        RecyclerView result = historyDialog.findViewById(R.id.list_history);
        result.setAdapter(historyAdapter);

        // Reads history on the IO scheduler and applies it on the main thread. Each emission
        // replaces the sheet's list and rebuilds the history tags. The subscription is held in
        // disposable.
        disposable.add(historySQLiteDB.getDbHelper().getAllHistoryObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<History>>() {
                    @Override
                    public void accept(List<History> histories) throws Exception {
                        historyAdapter.replaceData(histories);
                        // Scrolls only when there are entries, so the newest one is in view.
                        if (histories.size() > 0) {
                            result.scrollToPosition(0);
                        }

                        //Setup History Tagview
                        setupHistoryTagview(histories);
                    }
                }));


    }

    /**
     * Shows at most the first 10 words of the list as tags. For 15 entries, only indexes 0 to 9
     * appear. An empty list hides both the tags and their title.
     */
    private void setupHistoryTagview(List<History> histories) {

        if (histories.isEmpty()) {
            tagViewHistory.setVisibility(GONE);
            tvHistory.setVisibility(GONE);
            return;
        }

        List<String> tags = new ArrayList<>();
        for (History history : histories) {
            tags.add(history.getWord());
            if (tags.size() >= 10) { //maximum 10 records
                break;
            }
        }

        tagViewHistory.setTags(tags);

        tagViewHistory.setVisibility(VISIBLE);
        tvHistory.setVisibility(VISIBLE);
    }

    /**
     * Each paged list requests its next page on a scroll-state change when its last index is
     * completely visible and the shared flag allows it. Example: an adapter with 26 items gives a
     * total of 25, which meets the threshold, so reaching position 25 requests more. With 25 items
     * the total is 24, and nothing is requested.
     */
    private void setupLoadMore() {
        rvWord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                WrapLinearLayoutManager layoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int total = tuVungAdapter.getItemCount() - 1;
                    if (allowLoadmore && total >= DEFAULT_LIMIT && layoutManager.findLastCompletelyVisibleItemPosition() == total) {
                        // Clears the flag and marks the request as a continuation before
                        // searching. The continuation mark makes the word callback append rather
                        // than replace. The cleared flag blocks further requests until the next
                        // page resets it.
                        allowLoadmore = false;
                        tuVungAdapter.isShowLoadMore(true);
                        searchViewModel.getGetWordHelper().setNewQuery(false);
                        quickSearchHelper.searchWords();
                    }
                }
            }
        });

        // Images have no paging, so this listener does nothing beyond the base call.
        rvImage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        rvExample.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                WrapLinearLayoutManager layoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int total = exampleAdapter.getItemCount() - 1;
                    if (allowLoadmore && total >= DEFAULT_LIMIT && layoutManager.findLastCompletelyVisibleItemPosition() == total) {
                        allowLoadmore = false;
                        exampleAdapter.isShowLoadMore(true);
                        searchViewModel.getGetExampleHelper().setNewQuery(false);
                        quickSearchHelper.searchExamples();
                    }
                }
            }
        });

        rvGrammar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                WrapLinearLayoutManager layoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int total = grammarAdapter.getItemCount() - 1;
                    if (allowLoadmore && total >= DEFAULT_LIMIT && layoutManager.findLastCompletelyVisibleItemPosition() == total) {
                        allowLoadmore = false;
                        grammarAdapter.isShowLoadMore(true);
                        searchViewModel.getGetGrammarHelper().setNewQuery(false);
                        quickSearchHelper.searchGrammars();
                    }
                }
            }
        });

        rvEnEn.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                WrapLinearLayoutManager layoutManager = (WrapLinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int total = enEnAdapter.getItemCount() - 1;
                    if (allowLoadmore && total >= DEFAULT_LIMIT && layoutManager.findLastCompletelyVisibleItemPosition() == total) {
                        allowLoadmore = false;
                        enEnAdapter.isShowLoadMore(true);
                        searchViewModel.getGetWordHelper().setNewQuery(false);
                        // En-En paging passes the raw query from the search box again and shares
                        // the word helper's new-query flag.
                        quickSearchHelper.searchEnEnWords(searchView.getQuery().toString());
                    }
                }
            }
        });
    }

    /**
     * Resets the helper, then for empty text shows the hint and returns false. Otherwise it shows
     * the loading placeholder, stores the escaped text and starts the search for the current tab.
     * Words, examples and grammar use the stored text, while En-En and images receive the raw text
     * from the search box.
     */
    private boolean doSearch(String text) {
        quickSearchHelper.refreshAll();
        if (text.isEmpty()) {
            showHintPlaceHolder();
            return false;
        }

        showLoadingPlaceHolder();
        quickSearchHelper.setSearchText(StringHelper.Companion.replaceEscapeCharacter(text));

        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                quickSearchHelper.searchWords();
                break;
            case TAB_EXAMPLE:
                quickSearchHelper.searchExamples();
                break;
            case TAB_GRAMMAR:
                quickSearchHelper.searchGrammars();
                break;
            case TAB_EN_EN:
                quickSearchHelper.searchEnEnWords(searchView.getQuery().toString());
                break;
            case TAB_IMAGE:
                quickSearchHelper.searchImages(searchView.getQuery().toString());
                break;
            default:
        }
        return true;
    }

    /**
     * Detail mode for word and En-En adapters that are created later. It stays true until the
     * search box gains focus.
     */
    private boolean isWordsDetail = true;

    private void setupSearchView() {
        //Change hint text color
        TextView searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorTextGray));

        // Gaining focus turns detail mode off for both word lists, and losing focus turns it back
        // on. Adapters not yet created pick up the value from isWordsDetail. Losing focus also
        // hides the keyboard.
        searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (tuVungAdapter == null) {
                    isWordsDetail = !hasFocus;
                } else {
                    tuVungAdapter.setDetail(!hasFocus);
                    tuVungAdapter.replaceData(null, null);
                }

                if (enEnAdapter == null) {
                    isWordsDetail = !hasFocus;
                } else {
                    enEnAdapter.setDetail(!hasFocus);
                    enEnAdapter.replaceData(null, null);
                }

                if (!hasFocus && editSearch != null) {
                    ApplicationUtils.Companion.hideKeyboardFrom(getContext(), editSearch);
                }
            }
        });

        // Every text change runs doSearch, so the results follow the typing. A submit clears
        // focus, which restores detail mode, and records the query through addHistory.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();

                //Insert into history
                addHistory(query);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true tells SearchView the change was handled. Empty text returns
                // false, which leaves the change to SearchView's default handling.
                return doSearch(newText);
            }
        });
    }

    /**
     * Removes any sticky event equal to this object and subscribes the EventBus handlers. It then
     * starts the home watcher, creating it only on the first attach so later attaches reuse it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().register(this);

        if (homeWatcher == null) {
            homeWatcher = new HomeWatcher(getContext());
            homeWatcher.setOnHomePressedListener(this);
        }
        homeWatcher.startWatch();

    }

    /**
     * Undoes the attach steps before the base call: unsubscribes from events, stops the home
     * watcher and hides the keyboard.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        if (homeWatcher != null) {
            homeWatcher.stopWatch();
        }
        if (editSearch != null) {
            ApplicationUtils.Companion.hideKeyboardFrom(getContext(), editSearch);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Marks the lifecycle destroyed, removes the banner and calls shutDownSpeak on each adapter
     * that exists. Adapters never created are skipped.
     */
    public void onDestroy() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        if (adsNative != null) {
            adsNative.removeAds();
        }
        if (exampleAdapter != null) {
            exampleAdapter.shutDownSpeak();
        }
        if (tuVungAdapter != null) {
            tuVungAdapter.shutDownSpeak();
        }
        if (grammarAdapter != null) {
            grammarAdapter.shutDownSpeak();
        }
        if (enEnAdapter != null) {
            enEnAdapter.shutDownSpeak();
        }
    }

    /**
     * Each time the panel is shown, text on the clipboard may start a search.
     */
    @Override
    public void onShown() {
        checkAutoSearchWhenOpen();
    }

    @Override
    public void onHidden() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSettingsHelper event) {
        switch (event.getStateChange()) {

        }
    }

    /**
     * On REMOVE_ADS, the banner is removed if it was created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventState eventState) {
        if (eventState == EventState.REMOVE_ADS) {
            if (adsNative != null) {
                adsNative.removeAds();
            }
        }
    }

    /**
     * Makes only the current tab's list visible; the other lists are left unchanged.
     */
    private void hidePlaceHolder() {
        placeHolder.setVisibility(GONE);
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(VISIBLE);
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(VISIBLE);
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(VISIBLE);
                break;
            case TAB_IMAGE:
                rvImage.setVisibility(VISIBLE);
                break;
            case TAB_EN_EN:
                rvEnEn.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Shows the placeholder with the current tab's tip and the trends block, hides that tab's
     * list, then reloads the trends. The word and En-En adapters' trailing callbacks also call
     * this method.
     */
    private void showHintPlaceHolder() {
        placeHolder.setVisibility(VISIBLE);
        tvPlaceHolder.setVisibility(GONE);
        tvHolderHint.setVisibility(GONE);

        layoutTrends.setVisibility(VISIBLE);

        Glide.with(placeHolder).load(R.drawable.hint).into(ivPlaceHolder);
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(GONE);
                tvTipsTitle.setText("\uD83D\uDC23 " + getContext().getResources().getString(R.string.tra_cuu_tu_vung));
                tvTipsDesc.setText(getContext().getResources().getString(R.string.hint_tu_vung));
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(GONE);
                tvTipsTitle.setText("\uD83D\uDC23 " + getContext().getResources().getString(R.string.tra_cuu_mau_cau));
                tvTipsDesc.setText(getContext().getResources().getString(R.string.hint_mau_cau));
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(GONE);
                tvTipsTitle.setText("\uD83D\uDC23 " + getContext().getResources().getString(R.string.tra_cuu_ngu_phap));
                tvTipsDesc.setText(getContext().getResources().getString(R.string.hint_ngu_phap));
                break;
            case TAB_IMAGE:
                rvImage.setVisibility(GONE);
                tvTipsTitle.setText("\uD83D\uDC23 " + getContext().getResources().getString(R.string.tra_cuu_hinh_anh));
                tvTipsDesc.setText(getContext().getResources().getString(R.string.hint_hinh_anh));
                break;
            case TAB_EN_EN:
                rvEnEn.setVisibility(GONE);
                tvTipsTitle.setText("\uD83D\uDC23 " + getContext().getResources().getString(R.string.tra_cuu_tu_vung_en));
                tvTipsDesc.setText(getContext().getResources().getString(R.string.hint_tu_vung_en));
                break;
        }

        //Load toptrend
        getTopTrend();
    }

    /**
     * Shows the animated loading image and the searching text, with trends hidden. Only the
     * current tab's list is hidden.
     */
    private void showLoadingPlaceHolder() {
        placeHolder.setVisibility(VISIBLE);
        ivPlaceHolder.setVisibility(VISIBLE);
        tvPlaceHolder.setVisibility(VISIBLE);
        tvHolderHint.setVisibility(GONE);

        layoutTrends.setVisibility(GONE);

        Glide.with(placeHolder).asGif().load(R.drawable.loading).into(ivPlaceHolder);
        tvPlaceHolder.setText(getContext().getResources().getString(R.string.searching));
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(GONE);
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(GONE);
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(GONE);
                break;
            case TAB_IMAGE:
                rvImage.setVisibility(GONE);
                break;
            case TAB_EN_EN:
                rvEnEn.setVisibility(GONE);
                break;
        }
    }

    /**
     * Uses the same layout as loading, but with the empty image and the no-result text.
     */
    private void showNoResultPlaceHolder() {
        placeHolder.setVisibility(VISIBLE);
        ivPlaceHolder.setVisibility(VISIBLE);
        tvPlaceHolder.setVisibility(VISIBLE);
        tvHolderHint.setVisibility(GONE);

        layoutTrends.setVisibility(GONE);

        Glide.with(placeHolder).load(R.drawable.empty).into(ivPlaceHolder);
        tvPlaceHolder.setText(getContext().getResources().getString(R.string.no_result));
        switch (tabHost.getCurrentTab()) {
            case TAB_WORD:
                rvWord.setVisibility(GONE);
                break;
            case TAB_EXAMPLE:
                rvExample.setVisibility(GONE);
                break;
            case TAB_GRAMMAR:
                rvGrammar.setVisibility(GONE);
                break;
            case TAB_IMAGE:
                rvImage.setVisibility(GONE);
                break;
            case TAB_EN_EN:
                rvEnEn.setVisibility(GONE);
                break;
        }
    }

    /**
     * The mic requires RECORD_AUDIO. Without it, a snackbar offers the app's settings screen. With
     * it, the text recognised by the speech dialog is submitted into the search box.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.quick_iv_history) {
            if (historyDialog != null) {
                historyDialog.show();
            }
        } else if (v.getId() == R.id.quick_iv_mic) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(coordinatorLayout, R.string.allow_audio_recor_permission_first, Snackbar.LENGTH_SHORT).setAction(R.string.setting, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // NEW_TASK lets the settings activity start from a non-activity context. A
                        // failed start is ignored, and the collapse event is posted either way.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                        intent.setData(uri);
                        try {
                            getContext().startActivity(intent);
                        } catch (AndroidRuntimeException e) {

                        }

                        //Collapse dialog search
                        EventBus.getDefault().post(EventState.COLLAPSE_QUICK_SEARCH);
                    }
                }).show();
            } else {
                Context context = getContext();
                BottomSheetHelper.Companion.showSpeechDialogOverLay(context, s -> {
                    searchView.setQuery(s, true);
                    return null;
                });
            }
        }
    }

    /**
     * Both kinds of home press post the same collapse request. It is wrapped in
     * EventSettingsHelper, unlike the EventState value posted by the settings action.
     */
    @Override
    public void onHomePressed() {
        EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.COLLAPSE_QUICK_SEARCH));
    }

    @Override
    public void onHomeLongPressed() {
        EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.COLLAPSE_QUICK_SEARCH));
    }

    /**
     * Given to the word, example, grammar and En-En adapters for taps on text in results. The
     * tapped text is submitted into the search box and recorded through addHistory.
     */
    private final StringCallback textClickCallback = new StringCallback() {
        @Override
        public void execute(String text) {
            if (searchView != null) {
                searchView.setQuery(text, true);
            }

            //Add history
            addHistory(text);
        }
    };

    /**
     * Given to the same adapters to open the notebook sheet for a word.
     */
    private final StringCallback onOpenNotebook = new StringCallback() {
        @Override
        public void execute(String word) {
            BottomSheetHelper.Companion.showNotebooks(getContext(), historySQLiteDB, word);
        }
    };

    /**
     * Submits the clipboard text when it is non-empty, differs from the last searched keyword and
     * auto-search on open is enabled. For example, clipboard text equal to the last keyword is
     * ignored.
     */
    private void checkAutoSearchWhenOpen() {
        if (getContext() != null) {
            String text = StringHelper.Companion.getClipboard(getContext());
            if (!text.isEmpty()) {
                if (!text.equals(prefHelper.getLastKeyWordSearch()) && prefHelper.isAutoSearchWhenOpenApp()) {
                    searchView.setQuery(text, true);
                }
            }
        }
    }

    /*
     * Top trends callback
     * */
    private final AnyCallback onGetTopTrends = new AnyCallback() {
        @Override
        public void execute(Object input) {
            // The cast is unchecked, so a null input, or elements that are not TopTrends, throw
            // inside the try; the catch then restores the placeholder image and hides the trends.
            // An empty list hides only the tags, leaving the image that getTopTrend showed.
            // Otherwise each trend's content becomes a tag, and the image gives way to the trend
            // title.
            try {
                List<TopTrends> data = (List<TopTrends>) input;
                if (data.isEmpty()) {
                    tagView.setVisibility(GONE);
                    return;
                }
                List<String> tops = new ArrayList<>();
                for (TopTrends trend : data) {
                    tops.add(trend.getContent());
                }

                ivPlaceHolder.setVisibility(GONE);
                tvTopTrend.setVisibility(VISIBLE);
                tagView.setVisibility(VISIBLE);

                tagView.setTags(tops);
            } catch (Exception e) {
                e.printStackTrace();
                ivPlaceHolder.setVisibility(VISIBLE);
                tvTopTrend.setVisibility(GONE);
                tagView.setVisibility(GONE);
            }
        }
    };

    /**
     * Returns the registry, whose states are set in the constructor and in onDestroy.
     */
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Notebook add, change and delete events make every existing result adapter rebind its rows
     * against the changed notebook data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notebookEvent(EventMessage eventMessage) {
        if (eventMessage.getEvent() == EventState.EVENT_ADD_NOTE_BOOK ||
                eventMessage.getEvent() == EventState.EVENT_CHANGE_NOTEBOOK ||
                eventMessage.getEvent() == EventState.EVENT_DELETE_NOTEBOOK) {

            if (tuVungAdapter != null) {
                tuVungAdapter.notifyDataSetChanged();
            }

            if (exampleAdapter != null) {
                exampleAdapter.notifyDataSetChanged();
            }

            if (grammarAdapter != null) {
                grammarAdapter.notifyDataSetChanged();
            }

            if (enEnAdapter != null) {
                enEnAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Tells the host to display this content full screen.
     */
    @Override
    public boolean isFullscreen() {
        return true;
    }
}
