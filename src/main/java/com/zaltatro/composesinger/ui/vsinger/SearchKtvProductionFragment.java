/*
 * Implements a search screen for KTV productions with two modes, chosen by sourceTag. In KTV
 * search mode a tapped result opens the record screen. In other modes a tap asks the view model to
 * generate a production, and a status panel follows the activity-scoped generation view model.
 * Submitting text, a history chip or a suggestion all go through submitSearch, which resets paging
 * and calls searchProductions. LiveData results come back to static handlers that fill the shared
 * result adapter and move showStatus through 0 to 3. initViews must run before the other init
 * methods, because it creates every adapter and view model they use.
 */
package com.zaltatro.composesinger.ui.vsinger;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.databinding.FragmentSearchKtvProductionBinding;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.ui.FragmentNavKt;
import com.zaltatro.composesinger.ui.lyric.TextViewCursorStyler;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.StringUtils;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.viewmodel.EventBusViewModel;
import com.zaltatro.composesinger.viewmodel.GenerateKtvProductionSharedViewModel;
import com.zaltatro.composesinger.viewmodel.KtvProductionViewModel;
import com.zaltatro.composesinger.vo.GenerateKtvProductionStatusEntity;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SearchSuggestionEntity;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.widgets.CustomDialog;
import com.zaltatro.composesinger.widgets.HorizontalDividerItemDecoration;
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener;
import com.zaltatro.composesinger.widgets.VerticalDividerItemDecoration;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public final class SearchKtvProductionFragment extends BaseFragment<FragmentSearchKtvProductionBinding> {
	/**
	 * Holder with only a private constructor; it declares no members of its own.
	 */
	public static final class Companion {
		private Companion() {
		}
	}

	public static final Companion companion = new Companion();
	/**
	 * Holds the saved history keywords delivered by the tags LiveData; onHistoryItemClick casts
	 * its items to String.
	 */
	private KtvHistoryAdapter searchHistoryAdapter;

	/**
	 * The single result list used by both result streams and both modes. A first page replaces its
	 * data and later pages append. Its load-more module calls loadNextPage.
	 */
	private KtvProductionAdapter ktvProductionAdapter;

	/**
	 * Filled only through setDiffNewData in onSuggestionResult; a tap submits the entry's hint
	 * info as the keyword.
	 */
	private SearchSuggestionAdapter searchSuggestionAdapter;

	/**
	 * Obtained with this fragment as owner, so its search state and paging requests belong to this
	 * screen alone.
	 */
	private KtvProductionViewModel ktvProductionViewModel;

	private EventBusViewModel activityViewModel;

	/**
	 * Selects the mode. The default value means KTV search. "ktv_production_generate_search" means
	 * generate search. Any other value takes the generate path for taps and refresh, but never
	 * shows the status panel, because isGenerateSearchMode is false for it. It is also passed to
	 * the adapter, selectTag, searchProductions and clearSearchHistory.
	 */
	private String sourceTag = "ktv_production_ktv_search";

	/*Status*/
	private final ObservableInt showStatus = new ObservableInt(0);

	/**
	 * Bound into the layout by initRootView and set from each tags emission; it starts true until
	 * the first emission arrives.
	 */
	private final ObservableBoolean historyEmpty = new ObservableBoolean(true);

	/**
	 * Paging cursor shared by the first request and load-more. submitSearch resets it,
	 * loadNextPage advances it, and both ERROR branches step it back with forePage.
	 */
	private final PageInfo pageInfo = new PageInfo();

	/**
	 * The keyword of the last requestSearch call. It stays null until the first search, and while
	 * it is null loadNextPage sends nothing.
	 */
	private String searchKeyword;

	/*generate status*/
	private ObservableBoolean showGenerateStatus = new ObservableBoolean(false);

	/**
	 * Draws the generation status into the binding's layoutGenerateStatus. It receives each
	 * successful status update, and it receives null after a cancel succeeds.
	 */
	private GenerateKtvProductionStatusViewHelper generateStatusViewHelper;

	/**
	 * Obtained with the activity as owner, so its status, loading flag and refresh trigger are
	 * shared with any fragment that asks the same activity's ViewModelProvider.
	 */
	private GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel;

	/**
	 * Created in initViews, added to the shared generating flag in initListeners, and removed in
	 * onDestroyView(). Removal only works on this same instance, so do not recreate it in between.
	 */
	private Observable.OnPropertyChangedCallback showGenerateStatusObserver;

	/**
	 * Public no-argument constructor, which the fragment framework needs to re-create the
	 * fragment.
	 */
	public SearchKtvProductionFragment() {
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Uses the platform move transition as the shared-element enter transition, so a matching
		// shared view from the previous screen animates into place.
		setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
	}

	/**
	 * Reads the mode from the "TAG_KTV_PRODUCTION" argument. A null bundle or a missing or null
	 * value keeps the KTV search default. initViews passes sourceTag to the production adapter's
	 * constructor, so a tag assigned after initViews would not reach that adapter.
	 */
	@Override
	protected void initArguments(Bundle bundle) {
		String tag = "ktv_production_ktv_search";
		if (bundle != null) {
			String argTag = bundle.getString("TAG_KTV_PRODUCTION");
			if (argTag != null) {
				tag = argTag;
			}
		}
		this.sourceTag = tag;
	}

	@Override
	protected int getLayoutId() {
		return com.zaltatro.composesinger.R.layout.fragment_search_ktv_production;
	}

	/**
	 * Builds the three adapters and three view models, then the status helper on the binding's
	 * layoutGenerateStatus, which is null when there is no binding yet. It then fixes the starting
	 * visibility of the status panel. It creates, but does not register, the callback that keeps
	 * the panel and the navigation bar colour in step with the shared loading flag; initListeners
	 * registers it.
	 */
	@Override
	protected void initViews() {
		this.searchHistoryAdapter = new KtvHistoryAdapter();
		this.ktvProductionAdapter = new KtvProductionAdapter(this.sourceTag);
		this.searchSuggestionAdapter = new SearchSuggestionAdapter();
		ViewModel productionViewModel = new ViewModelProvider(this).get(KtvProductionViewModel.class);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(productionViewModel, "ViewModelProvider(this)[\u2026ionViewModel::class.java]");
		this.ktvProductionViewModel = (KtvProductionViewModel) productionViewModel;
		// Unlike the production view model above, which is scoped to this fragment, the event and
		// generation view models come from the activity's provider. Their state therefore outlives
		// this fragment's view.
		ViewModel eventViewModel = new ViewModelProvider(this.requireActivity()).get(EventBusViewModel.class);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(eventViewModel, "ViewModelProvider(requir…entViewModel::class.java]");
		this.activityViewModel = (EventBusViewModel) eventViewModel;
		ViewModel sharedViewModel = new ViewModelProvider(this.requireActivity()).get(GenerateKtvProductionSharedViewModel.class);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedViewModel, "ViewModelProvider(requir…redViewModel::class.java]");
		this.generateKtvProductionSharedViewModel = (GenerateKtvProductionSharedViewModel) sharedViewModel;
		Context context = this.requireContext();
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
		KtvProductionViewModel ktvProductionViewModel = this.ktvProductionViewModel;
		GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel = null;
		if (ktvProductionViewModel == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionViewModel");
			ktvProductionViewModel = null;
		}
		GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel2 = this.generateKtvProductionSharedViewModel;
		if (generateKtvProductionSharedViewModel2 == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
			generateKtvProductionSharedViewModel2 = null;
		}
		FragmentSearchKtvProductionBinding binding = getBinding();
		// The helper always receives the generate-search tag, whatever sourceTag holds.
		this.generateStatusViewHelper = new GenerateKtvProductionStatusViewHelper(context, ktvProductionViewModel, generateKtvProductionSharedViewModel2, binding == null ? null : binding.layoutGenerateStatus, "ktv_production_generate_search");
		// The panel starts shown only when both conditions hold. Example: generate-search mode
		// with the loading flag already true gives show = true. KTV mode gives false whatever the
		// flag is.
		boolean show = false;
		if (isGenerateSearchMode()) {
			GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel3 = this.generateKtvProductionSharedViewModel;
			if (generateKtvProductionSharedViewModel3 == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
			} else {
				generateKtvProductionSharedViewModel = generateKtvProductionSharedViewModel3;
			}
			if (generateKtvProductionSharedViewModel.getLoadingState().get()) {
				show = true;
			}
		}
		this.showGenerateStatus.set(show);
		// Runs on every change of the shared loading flag. Outside generate-search mode it returns
		// without touching anything. Inside it, the panel follows the flag, and the navigation bar
		// is white while the panel shows and colorBackground otherwise.
		this.showGenerateStatusObserver = new Observable.OnPropertyChangedCallback() {
			public void onPropertyChanged(Observable observable, int propertyId) {
				if (SearchKtvProductionFragment.this.isGenerateSearchMode()) {
					GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel = SearchKtvProductionFragment.this.generateKtvProductionSharedViewModel;
					if (generateKtvProductionSharedViewModel == null) {
						kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
						generateKtvProductionSharedViewModel = null;
					}
					SearchKtvProductionFragment.this.showGenerateStatus.set(generateKtvProductionSharedViewModel.getLoadingState().get());
					SearchKtvProductionFragment.this.setNavigationBarColor(SearchKtvProductionFragment.this.showGenerateStatus.get() ? com.zaltatro.composesinger.R.color.color_white : com.zaltatro.composesinger.R.color.colorBackground);
				}
			}
		};
	}

	/**
	 * Pads the root for content insets and switches the window's soft input mode. When a binding
	 * exists, it also binds the three observables into the layout, schedules the keyboard, focuses
	 * the search box and sets up the three lists.
	 */
	@Override
	protected void initRootView(View view, Bundle bundle) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
		applyContentPadding(getBinding() == null ? null : getBinding().getRoot());
		FragmentActivity activity = getActivity();
		Window window = activity != null ? activity.getWindow() : null;
		if (window != null) {
			// This screen uses soft input mode 48 while it is open, and onDestroyView() switches the window to
			// 16 when it leaves.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		}
		FragmentSearchKtvProductionBinding binding = getBinding();
		if (binding != null) {
			binding.setShowStatus(this.showStatus);
			binding.setHistoryEmpty(this.historyEmpty);
			binding.setShowGenerateStatus(this.showGenerateStatus);
			// Focus is requested at once. A fresh Timer runs ShowKeyboardTask once, 200 ms later,
			// on the Timer's own thread rather than the main thread.
			new Timer().schedule(new ShowKeyboardTask(binding), (long) 200);
			binding.etSearch.requestFocus();
			RecyclerView recyclerView = binding.rvSearchHistory;
			KtvHistoryAdapter ktvHistoryAdapter = this.searchHistoryAdapter;
			SearchSuggestionAdapter searchSuggestionAdapter = null;
			if (ktvHistoryAdapter == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchHistoryAdapter");
				ktvHistoryAdapter = null;
			}
			recyclerView.setAdapter(ktvHistoryAdapter);
			// FlexboxLayoutManager wraps the history chips across rows. The two transparent
			// decorations add 10dp gaps in both directions, and showLastDivider also adds a gap
			// after the final item.
			recyclerView.setLayoutManager(new FlexboxLayoutManager(recyclerView.getContext()));
			recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(recyclerView.getContext()).sizeResId(com.zaltatro.composesinger.R.dimen.dp_10).colorResId(com.zaltatro.composesinger.R.color.transparent).build());
			recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(recyclerView.getContext()).sizeResId(com.zaltatro.composesinger.R.dimen.dp_10).colorResId(com.zaltatro.composesinger.R.color.transparent).showLastDivider().build());
			KtvHistoryAdapter ktvHistoryAdapter2 = this.searchHistoryAdapter;
			if (ktvHistoryAdapter2 == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchHistoryAdapter");
				ktvHistoryAdapter2 = null;
			}
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recyclerView, "this");
			// The history adapter gets its RecyclerView from setAdapter above.
			RecyclerView productionRecyclerView = binding.rvKtvProduction;
			KtvProductionAdapter ktvProductionAdapter = this.ktvProductionAdapter;
			if (ktvProductionAdapter == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
				ktvProductionAdapter = null;
			}
			productionRecyclerView.setAdapter(ktvProductionAdapter);
			// Results use a plain vertical list, with no decoration.
			productionRecyclerView.setLayoutManager(new LinearLayoutManager(productionRecyclerView.getContext()));
			RecyclerView suggestionRecyclerView = binding.rvSearchSuggestion;
			SearchSuggestionAdapter searchSuggestionAdapter2 = this.searchSuggestionAdapter;
			if (searchSuggestionAdapter2 == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchSuggestionAdapter");
			} else {
				searchSuggestionAdapter = searchSuggestionAdapter2;
			}
			suggestionRecyclerView.setAdapter(searchSuggestionAdapter);
			suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(suggestionRecyclerView.getContext()));
			// Suggestions are spaced by transparent 20dp horizontal dividers.
			suggestionRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(suggestionRecyclerView.getContext()).sizeResId(com.zaltatro.composesinger.R.dimen.dp_20).colorResId(com.zaltatro.composesinger.R.color.colorTransparent).build());
		}
	}

	/**
	 * Wires the user actions: cancel, the keyboard Enter key, clearing the text, history and
	 * suggestion taps, the delete icon, load-more and result child clicks. The view listeners need
	 * the binding, but the adapter listeners after the block are set even when the binding is
	 * null.
	 */
	@Override
	protected void initData() {
		FragmentSearchKtvProductionBinding binding = getBinding();
		if (binding != null) {
			binding.tvCancel.setOnClickListener(view -> onBackClick(this, view));
			binding.etSearch.setOnEditorActionListener((view, actionId, event) -> onEditorAction(this, view, actionId, event));
			MissingCornerClearEditText missingCornerClearEditText = binding.etSearch;
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(missingCornerClearEditText, "etSearch");
			((TextView) missingCornerClearEditText).addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable editable) {
					boolean isEmpty;
					KtvProductionAdapter ktvProductionAdapter;
					KtvProductionAdapter ktvProductionAdapter2;
					if (editable != null) {
						if (editable.length() == 0) {
							isEmpty = true;
						} else {
							isEmpty = false;
						}
						if (isEmpty) {
							KtvHistoryAdapter ktvHistoryAdapter = SearchKtvProductionFragment.this.searchHistoryAdapter;
							if (ktvHistoryAdapter == null) {
								kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchHistoryAdapter");
								ktvHistoryAdapter = null;
							}
							// `isEmpty() ^ true` is plain negation. Example: three history
							// keywords give 1, and no history gives 0.
							SearchKtvProductionFragment.this.showStatus.set(ktvHistoryAdapter.getData().isEmpty() ^ true ? 1 : 0);
							ktvProductionAdapter = SearchKtvProductionFragment.this.ktvProductionAdapter;
							if (ktvProductionAdapter == null) {
								kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
								ktvProductionAdapter2 = null;
							} else {
								ktvProductionAdapter2 = ktvProductionAdapter;
							}
							// setList(null) leaves the result adapter with no items, so stale
							// results do not remain behind the history view.
							ktvProductionAdapter2.setList(null);
						}
					}
				}

				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				}
			});
			TextViewCursorStyler.applyCursorDrawable((TextView) binding.etSearch);
			KtvHistoryAdapter ktvHistoryAdapter = this.searchHistoryAdapter;
			if (ktvHistoryAdapter == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchHistoryAdapter");
				ktvHistoryAdapter = null;
			}
			// A tapped chip goes into the box first, then through the normal submit path.
			ktvHistoryAdapter.setOnItemClickListener((adapter, view, position) -> onHistoryItemClick(this, binding, adapter, view, position));
			binding.ivDelete.setOnClickListener(view -> onDeleteClick(this, view));
		}
		SearchSuggestionAdapter searchSuggestionAdapter = this.searchSuggestionAdapter;
		KtvProductionAdapter ktvProductionAdapter = null;
		if (searchSuggestionAdapter == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchSuggestionAdapter");
			searchSuggestionAdapter = null;
		}
		searchSuggestionAdapter.setOnItemClickListener((adapter, view, position) -> onSuggestionItemClick(this, adapter, view, position));
		KtvProductionAdapter ktvProductionAdapter2 = this.ktvProductionAdapter;
		if (ktvProductionAdapter2 == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
			ktvProductionAdapter2 = null;
		}
		// The load-more footer calls loadNextPage, which sends nothing until a keyword has been
		// searched.
		ktvProductionAdapter2.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore(this));
		KtvProductionAdapter ktvProductionAdapter3 = this.ktvProductionAdapter;
		if (ktvProductionAdapter3 == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
		} else {
			ktvProductionAdapter = ktvProductionAdapter3;
		}
		// Uses the child-click listener, so only clicks on child views that the adapter registers
		// reach onProductionItemChildClick; a click on the bare row does not.
		ktvProductionAdapter.setOnItemChildClickListener((adapter, view, position) -> onProductionItemChildClick(this, adapter, view, position));
	}

	/**
	 * When FastClickUtil reports the tap as a fast repeat, the tap is ignored. Otherwise the nav
	 * controller navigates up from this screen.
	 */
	private static final void onBackClick(SearchKtvProductionFragment fragment, View view) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		FastClickUtil fastClickUtil = FastClickUtil.INSTANCE;
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "it");
		if (fastClickUtil.isFastClick(view)) {
			return;
		}
		androidx.navigation.fragment.NavHostFragment.findNavController((Fragment) fragment).navigateUp();
	}

	/**
	 * Acts only on an Enter key-down that arrives with a KeyEvent. A null event, as sent for plain
	 * IME action buttons, returns false and leaves default handling in place. Example: a hardware
	 * Enter press with "abc" in the box submits "abc" and returns true, consuming the event.
	 */
	private static final boolean onEditorAction(SearchKtvProductionFragment fragment, TextView view, int actionId, KeyEvent keyEvent) {
		MissingCornerClearEditText missingCornerClearEditText;
		Editable text;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		FragmentSearchKtvProductionBinding binding = fragment.getBinding();
		Object query = null;
		if (!(binding == null || (missingCornerClearEditText = binding.etSearch) == null || (text = missingCornerClearEditText.getText()) == null)) {
			query = text.toString();
		}
		fragment.submitSearch(String.valueOf(query));
		return true;
	}

	/**
	 * Writes the tapped history keyword into the search box, so the box shows what was searched,
	 * then submits it like typed text.
	 */
	private static final void onHistoryItemClick(SearchKtvProductionFragment fragment, FragmentSearchKtvProductionBinding fragmentSearchKtvProductionBinding, com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentSearchKtvProductionBinding, "$this_run");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "adapter");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
		KtvHistoryAdapter ktvHistoryAdapter = fragment.searchHistoryAdapter;
		if (ktvHistoryAdapter == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchHistoryAdapter");
			ktvHistoryAdapter = null;
		}
		String keyword = (String) ktvHistoryAdapter.getItem(position);
		fragmentSearchKtvProductionBinding.etSearch.setText(keyword);
		fragment.submitSearch(keyword);
	}

	/**
	 * Opens the confirm dialog; history is cleared only if the user confirms there.
	 */
	private static final void onDeleteClick(SearchKtvProductionFragment fragment, View view) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		fragment.showDeleteHistoryDialog();
	}

	/**
	 * Submits the suggestion's hint info directly, without writing it into the search box.
	 */
	private static final void onSuggestionItemClick(SearchKtvProductionFragment fragment, com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "adapter");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
		SearchSuggestionAdapter searchSuggestionAdapter = fragment.searchSuggestionAdapter;
		if (searchSuggestionAdapter == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchSuggestionAdapter");
			searchSuggestionAdapter = null;
		}
		fragment.submitSearch(((SearchSuggestionEntity) searchSuggestionAdapter.getItem(position)).getHintInfo());
	}

	private static final void onLoadMore(SearchKtvProductionFragment fragment) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		fragment.loadNextPage();
	}

	private static final void onProductionItemChildClick(SearchKtvProductionFragment fragment, com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "adapter");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
		KtvProductionAdapter ktvProductionAdapter = fragment.ktvProductionAdapter;
		GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel = null;
		if (ktvProductionAdapter == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
			ktvProductionAdapter = null;
		}
		KtvProductionEntity item = (KtvProductionEntity) ktvProductionAdapter.getItem(position);
		if (fragment.isKtvSearchMode()) {
			fragment.navigateToRecord(item);
			return;
		}
		GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel2 = fragment.generateKtvProductionSharedViewModel;
		if (generateKtvProductionSharedViewModel2 == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
		} else {
			generateKtvProductionSharedViewModel = generateKtvProductionSharedViewModel2;
		}
		GenerateKtvProductionStatusEntity generateStatus = generateKtvProductionSharedViewModel.getStatus();
		if (generateStatus != null && generateStatus.getStatus() == 1) {
			fragment.showToast(com.zaltatro.composesinger.R.string.generate_production_generating);
			return;
		}
		KtvProductionViewModel ktvProductionViewModel = fragment.ktvProductionViewModel;
		if (ktvProductionViewModel == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionViewModel");
			ktvProductionViewModel = null;
		}
		ktvProductionViewModel.generateProduction(item.getId(), "");
	}

	/**
	 * Each LiveData here is observed through getViewLifecycleOwner(). The generating-flag callback added at the end
	 * must be paired with the removal in onDestroyView(), because the shared view model would otherwise keep a
	 * callback that refers to this fragment.
	 */
	@Override
	protected void initListeners() {
		KtvProductionViewModel ktvProductionViewModel = this.ktvProductionViewModel;
		if (ktvProductionViewModel == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionViewModel");
			ktvProductionViewModel = null;
		}
		// Each tags emission refreshes the history chips and the 0/1 state.
		ktvProductionViewModel.getTags().observe(getViewLifecycleOwner(), list -> onSearchHistoryChanged(this, list));
		// searchResults and midPlatformProductions both render into the same adapter and pageInfo.
		// They differ in how the end of the list is detected: onProductionResult checks page size
		// only, while onSearchResult checks page size and total.
		ktvProductionViewModel.getSearchResults().observe(getViewLifecycleOwner(), resource -> onProductionResult(this, resource));
		ktvProductionViewModel.getSuggestions().observe(getViewLifecycleOwner(), resource -> onSuggestionResult(this, resource));
		ktvProductionViewModel.getMidPlatformProductions().observe(getViewLifecycleOwner(), resource -> onSearchResult(this, resource));
		// The outcome of generateProduction, started from a result tap.
		ktvProductionViewModel.getGenerateResult().observe(getViewLifecycleOwner(), resource -> onGenerateStatusResult(this, resource));
		GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel2 = this.generateKtvProductionSharedViewModel;
		if (generateKtvProductionSharedViewModel2 == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
			generateKtvProductionSharedViewModel2 = null;
		}
		// Status updates are stored in the shared model and drawn by the helper. The progress
		// stream is handled as the result of a cancel.
		generateKtvProductionSharedViewModel2.getStatusData().observe(getViewLifecycleOwner(), resource -> onGenerateStatusUpdate(this, resource));
		generateKtvProductionSharedViewModel2.getProgressData().observe(getViewLifecycleOwner(), resource -> onGenerateCancelResult(this, resource));
		ObservableBoolean generatingState = generateKtvProductionSharedViewModel2.getLoadingState();
		Observable.OnPropertyChangedCallback onPropertyChangedCallback = this.showGenerateStatusObserver;
		if (onPropertyChangedCallback == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("showGenerateStatusObserver");
		}
		generatingState.addOnPropertyChangedCallback(onPropertyChangedCallback);
	}

	/**
	 * Replaces the chips with a mutable copy of the list. When a binding exists, it moves
	 * showStatus only between 0 and 1, so result states 2 and 3 survive a history change. Example:
	 * status 1 with an empty list becomes 0. Status 0 with two keywords becomes 1. Status 2 stays
	 * 2 for any list.
	 */
	private static final void onSearchHistoryChanged(SearchKtvProductionFragment fragment, List list) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		KtvHistoryAdapter ktvHistoryAdapter = fragment.searchHistoryAdapter;
		if (ktvHistoryAdapter == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchHistoryAdapter");
			ktvHistoryAdapter = null;
		}
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "it");
		ktvHistoryAdapter.setNewInstance(kotlin.collections.CollectionsKt.toMutableList(list));
		if (fragment.getBinding() == null) {
			return;
		}
		// Across this class showStatus values are set as follows: 0 means the box shows
		// history-less idle, 1 means history entries exist, 2 is set on submit and when results
		// are present, and 3 is set when results are empty or a request failed.
		if (fragment.showStatus.get() == 0 && (!list.isEmpty())) {
			fragment.showStatus.set(1);
		} else if (fragment.showStatus.get() == 1 && list.isEmpty()) {
			fragment.showStatus.set(0);
		}
		fragment.historyEmpty.set(list.isEmpty());
	}

	/**
	 * Handles searchResults. LOADING shows the loader only for the first page; later pages rely on
	 * the load-more footer. SUCCESS replaces or appends the data, ends or completes load-more, and
	 * sets 2 or 3 from the adapter's item count. ERROR steps the page back, sets 3, marks
	 * load-more failed and toasts the message.
	 */
	private static final void onProductionResult(SearchKtvProductionFragment fragment, Resource resource) {
		KtvProductionAdapter ktvProductionAdapter;
		int status;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		switch (resource.getStatus()) {
			case LOADING:
				if (fragment.pageInfo.isFirstPage()) {
					fragment.showLoading(true);
					return;
				}
				return;
			case SUCCESS:
				fragment.hideLoading();

				List list = (List) resource.getData();
				int count = 0;
				KtvProductionAdapter ktvProductionAdapter2 = null;
				KtvProductionAdapter ktvProductionAdapter3 = null;
				// A null data list adds nothing. Its count stays 0, so load-more is then ended
				// below.
				if (list != null) {
					if (fragment.pageInfo.isFirstPage()) {
						KtvProductionAdapter ktvProductionAdapter4 = fragment.ktvProductionAdapter;
						if (ktvProductionAdapter4 == null) {
							kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
							ktvProductionAdapter = null;
						} else {
							ktvProductionAdapter = ktvProductionAdapter4;
						}

						ktvProductionAdapter.setList(kotlin.collections.CollectionsKt.toMutableList(list));
					} else {
						KtvProductionAdapter ktvProductionAdapter5 = fragment.ktvProductionAdapter;
						if (ktvProductionAdapter5 == null) {
							kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
						} else {
							ktvProductionAdapter3 = ktvProductionAdapter5;
						}
						// A later page is appended as received, without the mutable copy used for
						// the first page.
						ktvProductionAdapter3.addData((Collection) resource.getData());
					}
				}
				List data = (List) resource.getData();
				if (data != null) {
					count = data.size();
				}
				// A short page is taken as the last one. Example: with a pageLen of 20, a page of
				// 7 items calls loadMoreEnd(true), while a page of exactly 20 calls
				// loadMoreComplete, and the next scroll asks for another page.
				if (count < fragment.pageInfo.getPageLen()) {
					KtvProductionAdapter ktvProductionAdapter6 = fragment.ktvProductionAdapter;
					if (ktvProductionAdapter6 == null) {
						kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
					} else {
						ktvProductionAdapter2 = ktvProductionAdapter6;
					}
					ktvProductionAdapter2.getLoadMoreModule().loadMoreEnd(true);
				} else {
					KtvProductionAdapter ktvProductionAdapter7 = fragment.ktvProductionAdapter;
					if (ktvProductionAdapter7 == null) {
						kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
						ktvProductionAdapter7 = null;
					}
					ktvProductionAdapter7.getLoadMoreModule().loadMoreComplete();
				}
				KtvProductionAdapter ktvProductionAdapter8 = fragment.ktvProductionAdapter;
				if (ktvProductionAdapter8 == null) {
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
					ktvProductionAdapter8 = null;
				}
				// The status follows the adapter's total contents, not the page size. So an empty
				// later page after earlier results still gives 2.
				if (ktvProductionAdapter8.getData().isEmpty()) {
					status = 3;
				} else {
					status = 2;
				}
				fragment.showStatus.set(status);
				return;
			case ERROR:
				// Undoes the page advance made by loadNextPage, so the next load-more asks for the
				// failed page again.
				fragment.pageInfo.forePage();
				fragment.hideLoading();
				fragment.showStatus.set(3);
				KtvProductionAdapter ktvProductionAdapter9 = fragment.ktvProductionAdapter;
				if (ktvProductionAdapter9 == null) {
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
					ktvProductionAdapter9 = null;
				}
				ktvProductionAdapter9.getLoadMoreModule().loadMoreFail();
				// Objects.toString turns a null message into an empty string.
				fragment.showToast(java.util.Objects.toString(resource.getMessage(), ""), null, 0);
				return;
			default:
				return;
		}
	}

	/**
	 * Only SUCCESS is acted on, so LOADING and ERROR keep the suggestions already shown.
	 * setDiffNewData diffs a mutable copy against the current items; a null list is passed through
	 * as null.
	 */
	private static final void onSuggestionResult(SearchKtvProductionFragment fragment, Resource resource) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		if (resource.getStatus() == Status.SUCCESS) {
			SearchSuggestionAdapter searchSuggestionAdapter = fragment.searchSuggestionAdapter;
			if (searchSuggestionAdapter == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchSuggestionAdapter");
				searchSuggestionAdapter = null;
			}
			List list = (List) resource.getData();
			searchSuggestionAdapter.setDiffNewData(list == null ? null : kotlin.collections.CollectionsKt.toMutableList(list));
		}
	}

	/**
	 * Handles midPlatformProductions, whose data wraps a list and a total. The LOADING and ERROR
	 * handling is the same as in onProductionResult. In SUCCESS, items are replaced on the first
	 * page and appended after it; a null wrapper or list adds nothing.
	 */
	private static final void onSearchResult(SearchKtvProductionFragment fragment, Resource resource) {
		KtvProductionAdapter ktvProductionAdapter;
		KtvProductionAdapter ktvProductionAdapter2;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		switch (resource.getStatus()) {
			case LOADING:
				if (fragment.pageInfo.isFirstPage()) {
					fragment.showLoading(true);
					return;
				}
				return;
			case SUCCESS:
				fragment.hideLoading();
				List list = null;
				MidPlatformListData midPlatformListData = (MidPlatformListData) resource.getData();
				KtvProductionAdapter ktvProductionAdapter3 = null;
				if (midPlatformListData != null) {
					List items = midPlatformListData.getList();
					if (items != null) {
						if (fragment.pageInfo.isFirstPage()) {
							KtvProductionAdapter ktvProductionAdapter4 = fragment.ktvProductionAdapter;
							if (ktvProductionAdapter4 == null) {
								kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
								ktvProductionAdapter = null;
							} else {
								ktvProductionAdapter = ktvProductionAdapter4;
							}
							ktvProductionAdapter.setList(kotlin.collections.CollectionsKt.toMutableList(items));
						} else {
							KtvProductionAdapter ktvProductionAdapter5 = fragment.ktvProductionAdapter;
							if (ktvProductionAdapter5 == null) {
								kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
							} else {
								ktvProductionAdapter3 = ktvProductionAdapter5;
							}
							ktvProductionAdapter3.addData(items);
						}
					}
				}
				MidPlatformListData midPlatformListData2 = (MidPlatformListData) resource.getData();
				// A null wrapper or list counts as size 0, and a null wrapper gives a total of 0,
				// so either case falls through to loadMoreEnd.
				int size = (midPlatformListData2 == null || (list = midPlatformListData2.getList()) == null) ? 0 : list.size();
				MidPlatformListData midPlatformListData3 = (MidPlatformListData) resource.getData();
				int total = midPlatformListData3 == null ? 0 : midPlatformListData3.getTotal();
				// A full page with fewer loaded items than the total means more pages remain
				if (size >= fragment.pageInfo.getPageLen()) {
					KtvProductionAdapter ktvProductionAdapter6 = fragment.ktvProductionAdapter;
					if (ktvProductionAdapter6 == null) {
						kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
						ktvProductionAdapter6 = null;
					}
					// Example with a pageLen of 20 and a total of 45: pages of 20, 20 and 5 leave
					// 20 and 40 loaded after the first two, both below 45, so load-more stays
					// open. The short third page ends it. With a total of 40, the second full page
					// brings the count to 40, which is not below 40, so load-more ends there.
					if (ktvProductionAdapter6.getData().size() < total) {
						KtvProductionAdapter ktvProductionAdapter7 = fragment.ktvProductionAdapter;
						if (ktvProductionAdapter7 == null) {
							kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
							ktvProductionAdapter7 = null;
						}
						ktvProductionAdapter7.getLoadMoreModule().loadMoreComplete();
						KtvProductionAdapter ktvProductionAdapter8 = fragment.ktvProductionAdapter;
						if (ktvProductionAdapter8 == null) {
							kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
							ktvProductionAdapter2 = null;
						} else {
							ktvProductionAdapter2 = ktvProductionAdapter8;
						}
						fragment.showStatus.set(!ktvProductionAdapter2.getData().isEmpty() ? 2 : 3);
						return;
					}
				}
				// Reached for a short page, or for a full page once the adapter already holds the
				// total or more.
				KtvProductionAdapter ktvProductionAdapter9 = fragment.ktvProductionAdapter;
				if (ktvProductionAdapter9 == null) {
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
					ktvProductionAdapter9 = null;
				}
				ktvProductionAdapter9.getLoadMoreModule().loadMoreEnd(true);
				KtvProductionAdapter ktvProductionAdapter82 = fragment.ktvProductionAdapter;
				if (ktvProductionAdapter82 == null) {
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
					ktvProductionAdapter82 = null;
				}
				fragment.showStatus.set(!ktvProductionAdapter82.getData().isEmpty() ? 2 : 3);
				return;
			case ERROR:
				fragment.pageInfo.forePage();
				fragment.hideLoading();
				fragment.showStatus.set(3);
				KtvProductionAdapter ktvProductionAdapter10 = fragment.ktvProductionAdapter;
				if (ktvProductionAdapter10 == null) {
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionAdapter");
					ktvProductionAdapter = null;
				} else {
					ktvProductionAdapter = ktvProductionAdapter10;
				}
				ktvProductionAdapter.getLoadMoreModule().loadMoreFail();
				fragment.showToast(java.util.Objects.toString(resource.getMessage(), ""), null, 0);
				return;
			default:
				return;
		}
	}

	/**
	 * Handles the result of generateProduction. LOADING shows the loader with false. SUCCESS calls
	 * triggerRefresh, so the shared status stream picks up the new job. ERROR toasts the message.
	 * For error code 2023 it refreshes as well, unless the shared status already reports 1.
	 */
	private static final void onGenerateStatusResult(SearchKtvProductionFragment fragment, Resource resource) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		switch (resource.getStatus()) {
			case LOADING:
				fragment.showLoading(false);
				return;
			case SUCCESS:
				fragment.hideLoading();
				GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel = fragment.generateKtvProductionSharedViewModel;
				if (generateKtvProductionSharedViewModel == null) {
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
					generateKtvProductionSharedViewModel = null;
				}
				generateKtvProductionSharedViewModel.triggerRefresh();
				return;
			case ERROR:
				fragment.hideLoading();
				fragment.showToast(java.util.Objects.toString(resource.getMessage(), ""), null, 0);
				if (resource.getErrorCode() == 2023) {
					GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel2 = fragment.generateKtvProductionSharedViewModel;
					if (generateKtvProductionSharedViewModel2 == null) {
						kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
						generateKtvProductionSharedViewModel2 = null;
					}
					GenerateKtvProductionStatusEntity generateStatus = generateKtvProductionSharedViewModel2.getStatus();
					// A null status entity counts as not 1. Example: with no stored status, error
					// code 2023 leads to triggerRefresh.
					boolean generating = generateStatus != null && generateStatus.getStatus() == 1;
					if (!generating) {
						GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel3 = fragment.generateKtvProductionSharedViewModel;
						if (generateKtvProductionSharedViewModel3 == null) {
							kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
							generateKtvProductionSharedViewModel3 = null;
						}
						generateKtvProductionSharedViewModel3.triggerRefresh();
						return;
					}
					return;
				}
				return;
			default:
				return;
		}
	}

	/**
	 * Only a SUCCESS with non-null data is used: it is saved as the shared status and then drawn
	 * by the helper, together with isPageVisible. LOADING, ERROR and null data are ignored, and
	 * the last drawn status stays.
	 */
	private static final void onGenerateStatusUpdate(SearchKtvProductionFragment fragment, Resource resource) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		if (resource.getStatus() == Status.SUCCESS && resource.getData() != null) {
			GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel = fragment.generateKtvProductionSharedViewModel;
			GenerateKtvProductionStatusViewHelper generateKtvProductionStatusViewHelper2 = null;
			if (generateKtvProductionSharedViewModel == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
				generateKtvProductionSharedViewModel = null;
			}
			generateKtvProductionSharedViewModel.setStatus((GenerateKtvProductionStatusEntity) resource.getData());
			GenerateKtvProductionStatusViewHelper generateKtvProductionStatusViewHelper = fragment.generateStatusViewHelper;
			if (generateKtvProductionStatusViewHelper == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionStatusViewHelper");
			} else {
				generateKtvProductionStatusViewHelper2 = generateKtvProductionStatusViewHelper;
			}
			generateKtvProductionStatusViewHelper2.bindStatus((GenerateKtvProductionStatusEntity) resource.getData(), fragment.isPageVisible());
		}
	}

	/**
	 * Treats the progress stream as the cancel outcome. SUCCESS clears the shared status to null,
	 * redraws the helper empty and shows the cancel toast. ERROR hides the loader and toasts the
	 * message.
	 */
	private static final void onGenerateCancelResult(SearchKtvProductionFragment fragment, Resource resource) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
		switch (resource.getStatus()) {
			case LOADING:
				fragment.showLoading(false);
				return;
			case ERROR:
				fragment.hideLoading();
				fragment.showToast(java.util.Objects.toString(resource.getMessage(), ""), null, 0);
				return;
			case SUCCESS:
				GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel = null;
				GenerateKtvProductionStatusViewHelper generateKtvProductionStatusViewHelper = null;
				fragment.hideLoading();
				GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel2 = fragment.generateKtvProductionSharedViewModel;
				if (generateKtvProductionSharedViewModel2 == null) {
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
				} else {
					generateKtvProductionSharedViewModel = generateKtvProductionSharedViewModel2;
				}
				generateKtvProductionSharedViewModel.setStatus((GenerateKtvProductionStatusEntity) null);
				GenerateKtvProductionStatusViewHelper generateKtvProductionStatusViewHelper2 = fragment.generateStatusViewHelper;
				if (generateKtvProductionStatusViewHelper2 == null) {
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionStatusViewHelper");
				} else {
					generateKtvProductionStatusViewHelper = generateKtvProductionStatusViewHelper2;
				}
				generateKtvProductionStatusViewHelper.bindStatus((GenerateKtvProductionStatusEntity) null, fragment.isPageVisible());
				fragment.showToast(com.zaltatro.composesinger.R.string.generate_production_generate_cancel);
				return;
			default:
				return;
		}
	}

	/**
	 * Points the view model at this screen's history tag. Outside KTV search mode it also calls
	 * triggerRefresh, so the status panel gets a current status when the page first loads.
	 */
	@Override
	protected void onLazyLoad() {
		KtvProductionViewModel ktvProductionViewModel = this.ktvProductionViewModel;
		GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel = null;
		if (ktvProductionViewModel == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionViewModel");
			ktvProductionViewModel = null;
		}
		ktvProductionViewModel.selectTag(this.sourceTag);
		if (!isKtvSearchMode()) {
			GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel2 = this.generateKtvProductionSharedViewModel;
			if (generateKtvProductionSharedViewModel2 == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
			} else {
				generateKtvProductionSharedViewModel = generateKtvProductionSharedViewModel2;
			}
			generateKtvProductionSharedViewModel.triggerRefresh();
		}
	}

	@Override
	public void onDestroyView() {
		// The window mode reset and the callback removal do not use the binding, so they still run
		// after super.onDestroyView has torn the view down.
		super.onDestroyView();
		FragmentActivity activity = getActivity();
		Window window = activity != null ? activity.getWindow() : null;
		if (window != null) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel = this.generateKtvProductionSharedViewModel;
		if (generateKtvProductionSharedViewModel == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("generateKtvProductionSharedViewModel");
			generateKtvProductionSharedViewModel = null;
		}
		ObservableBoolean generatingState = generateKtvProductionSharedViewModel.getLoadingState();
		Observable.OnPropertyChangedCallback onPropertyChangedCallback = this.showGenerateStatusObserver;
		if (onPropertyChangedCallback == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("showGenerateStatusObserver");
		}
		generatingState.removeOnPropertyChangedCallback(onPropertyChangedCallback);
	}

	/**
	 * A keyword for which StringUtils.isSpace is true gets a hint toast and is not sent. Otherwise
	 * it reports the keyword as "svar1" under Id_7 in KTV search mode or Id_20 in other modes,
	 * sets showStatus to 2, hides the keyboard, resets paging and sends the request.
	 */
	private final void submitSearch(String keyword) {
		if (StringUtils.isSpace(keyword)) {
			showToast(com.zaltatro.composesinger.R.string.search_ktv_production_hint);
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("svar1", keyword);
		boolean isKtvSearchMode = isKtvSearchMode();
		com.zaltatro.datacollect.bi.use.BiEvent event = BiData.INSTANCE.getId_20();
		if (isKtvSearchMode) {
			event = BiData.INSTANCE.getId_7();
		}
		BiDataReportUtil.INSTANCE.biDataReportTrace(event, params);
		// Set before any result arrives, so a history emission in between cannot pull the screen
		// back to 0 or 1.
		this.showStatus.set(2);
		SystemUtil.hideSoftInput((Activity) getActivity());
		// Must come before requestSearch, which reads page and pageLen from pageInfo. Without it,
		// a new keyword would continue from the previous query's page.
		this.pageInfo.reset();
		requestSearch(keyword);
	}

	/**
	 * Stores the keyword first, so loadNextPage repeats the same query for later pages.
	 */
	private final void requestSearch(String keyword) {
		this.searchKeyword = keyword;
		KtvProductionViewModel ktvProductionViewModel = this.ktvProductionViewModel;
		if (ktvProductionViewModel == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionViewModel");
			ktvProductionViewModel = null;
		}
		ktvProductionViewModel.searchProductions(keyword, this.sourceTag, new PageParam(this.pageInfo.getPage(), this.pageInfo.getPageLen()));
	}

	/**
	 * Advances the page before requesting it. If the request fails, the ERROR handler's forePage
	 * takes the page back, and the footer's retry asks for the same page.
	 */
	private final void loadNextPage() {
		String keyword = this.searchKeyword;
		if (keyword != null) {
			this.pageInfo.nextPage();
			KtvProductionViewModel ktvProductionViewModel = this.ktvProductionViewModel;
			if (ktvProductionViewModel == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionViewModel");
				ktvProductionViewModel = null;
			}
			kotlin.jvm.internal.Intrinsics.checkNotNull(keyword);
			ktvProductionViewModel.searchProductions(keyword, this.sourceTag, new PageParam(this.pageInfo.getPage(), this.pageInfo.getPageLen()));
		}
	}

	/**
	 * Passes the tapped entity to the record screen under "TAG_RECORD_PRODUCTION". The cast throws
	 * if the entity does not implement Parcelable.
	 */
	private final void navigateToRecord(KtvProductionEntity ktvProductionEntity) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("TAG_RECORD_PRODUCTION", (Parcelable) ktvProductionEntity);
		FragmentNavKt.navigateSafely(androidx.navigation.fragment.NavHostFragment.findNavController((Fragment) this), com.zaltatro.composesinger.R.id.recordFragment, bundle, null, null);
	}

	/**
	 * areEqual compares the strings by value and allows null.
	 */
	private final boolean isKtvSearchMode() {
		return kotlin.jvm.internal.Intrinsics.areEqual((Object) this.sourceTag, (Object) "ktv_production_ktv_search");
	}

	private final boolean isGenerateSearchMode() {
		return kotlin.jvm.internal.Intrinsics.areEqual((Object) this.sourceTag, (Object) "ktv_production_generate_search");
	}

	/**
	 * Only the right button gets a listener here. It clears the history for the current tag, then
	 * dismisses the dialog; the refreshed list comes back through the tags LiveData.
	 */
	private final void showDeleteHistoryDialog() {
		Context context = requireContext();
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
		new CustomDialog.Builder(context).setContent(com.zaltatro.composesinger.R.string.search_ktv_delete_history_tips).setButtonLeftText(com.zaltatro.composesinger.R.string.cancel).setButtonRightText(com.zaltatro.composesinger.R.string.delete).setOnButtonRightClickListener((OnDialogButtonClickListener) new OnDialogButtonClickListener() {
			public void onClick(DialogInterface dialogInterface, View view) {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
				KtvProductionViewModel ktvProductionViewModel = SearchKtvProductionFragment.this.ktvProductionViewModel;
				if (ktvProductionViewModel == null) {
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ktvProductionViewModel");
					ktvProductionViewModel = null;
				}
				ktvProductionViewModel.clearSearchHistory(SearchKtvProductionFragment.this.sourceTag);
				dialogInterface.dismiss();
			}
		}).build().show();
	}
}
