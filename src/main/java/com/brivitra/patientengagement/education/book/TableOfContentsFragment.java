/*
 * Shows a book's table of contents in a dialog as a flat list: one title row, then for each
 * top-level section an optional chapter row and one row per child page. Patient context and the
 * completion flag come from the arguments, and the theme comes from the patient's organization.
 * Book data comes from a host found as the parent fragment or else the context. Once the view
 * exists, loadItems builds the rows and showItems hands them to the adapter, which picks a view
 * holder by each row's type number. Page taps go through a weakly held listener to the host.
 */
package com.brivitra.patientengagement.education.book;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.education.R;
import com.brivitra.patientengagement.education.enums.ReadStatus;
import com.brivitra.patientengagement.education.enums.SectionType;
import com.brivitra.patientengagement.education.models.Book;
import com.brivitra.patientengagement.education.models.BookSection;
import com.brivitra.patientengagement.education.models.BookTitle;
import com.brivitra.patientengagement.education.views.CaterpillarView;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment displays a table of contents for a book, with clickable links to the pages of
 * the book and completion progress for each chapter. This fragment does not store any of the
 * book data that it displays - it simply reads it from the hosting fragment or context using the
 * TableOfContentsHost interface.
 */
public class TableOfContentsFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Read back from the arguments in onCreate; null if no arguments were set, in which case no
     * theme is applied.
     */
    private PatientContext patientContext;
    /**
     * Resolved in onCreateView before loadItems runs, so the adapter built there receives it;
     * stays null when the patient context or organization is missing.
     */
    private IPETheme theme;

    /**
     * The argument keys written here must match the ones read in onCreate, or both values fall
     * back to null and false.
     */
    public static TableOfContentsFragment newInstance(PatientContext patientContext, boolean showCompletion) {
        TableOfContentsFragment fragment = new TableOfContentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(".education.book.TableOfContentsFragment._patientContext", patientContext);
        args.putBoolean(".education.book.TableOfContentsFragment._showCompletion", showCompletion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When false, chapter rows hide their percentage and progress bar, and page rows hide their
     * status icon.
     */
    private boolean showCompletion;

    /**
     * Null when neither the parent fragment nor the context implements the host interface; the
     * list then shows no rows and page taps do nothing.
     */
    private TableOfContentsHost host;
    private RecyclerView recyclerView;

    private TableOfContentsAdapter adapter;

    /**
     * Kept in a strong field because page rows hold it only through a WeakReference, so this field
     * keeps it alive as long as the fragment; it reads host at tap time.
     */
    private OnPageClickListener pageClickListener = new OnPageClickListener() {
        @Override
        public void onPageSelected(String pageId) {
            if (host != null) {
                host.onPageSelected(pageId);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment's no-title style; theme 0 keeps the default theme for that
        // style.
        setStyle(1, 0);
        Bundle args = getArguments();
        if (args != null) {
            patientContext = args.getParcelable(".education.book.TableOfContentsFragment._patientContext");
            showCompletion = args.getBoolean(".education.book.TableOfContentsFragment._showCompletion");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_education_table_of_contents_fragment, container, false);
        // Each step of the chain can be null; the background is tinted only when a theme is found.
        IPEOrganization organization = patientContext != null ? patientContext.getOrganization() : null;
        if (organization != null) {
            theme = organization.getTheme();
        }
        if (theme != null) {
            rootView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        recyclerView = rootView.findViewById(R.id.toc_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Resolved here rather than in onCreate so it is ready before onViewCreated calls
        // loadItems.
        host = findHost();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadItems();
    }

    /**
     * A parent fragment that is a host takes precedence over a host activity or other context.
     */
    private TableOfContentsHost findHost() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TableOfContentsHost) {
            return (TableOfContentsHost) parentFragment;
        }
        Context context = getContext();
        if (context instanceof TableOfContentsHost) {
            return (TableOfContentsHost) context;
        }
        return null;
    }

    private void loadItems() {
        ArrayList<TableOfContentsItem> tocItems = new ArrayList<TableOfContentsItem>();

        BookTitle bookTitle = null;
        List<BookSection> topLevelSections = null;

        // Hosts must return a non-null book from getBook, since its sections are read without a
        // check.
        if (host != null) {
            bookTitle = host.getTitle();
            topLevelSections = host.getBook().getSections(getContext());
        }

        // With no host, title or sections, an empty list is still shown, so the adapter exists and
        // any earlier list is replaced.
        if (bookTitle == null || topLevelSections == null) {
            showItems(tocItems);
            return;
        }

        tocItems.add(new TitleItem(bookTitle));
        for (BookSection topLevelSection : topLevelSections) {
            // Chapter rows are skipped only when the book has exactly one top-level section and it
            // is of type Title. For example, two sections give two chapter rows, while a lone
            // Title section lists its pages directly under the title row. An empty list never
            // reaches get(0) because the loop body does not run.
            if (topLevelSections.size() > 1 || topLevelSections.get(0).getType() != SectionType.Title) {
                tocItems.add(new ChapterItem(topLevelSection, showCompletion));
            }

            List<BookSection> pages = topLevelSection.getChildren();
            // A section with no children still gets its chapter row but contributes no page rows.
            if (pages == null || pages.size() <= 0) {
                continue;
            }

            for (int i = 0; i < pages.size(); i++) {
                BookSection page = pages.get(i);
                // Only the final page of each section is flagged as last, which hides its
                // separator; for three pages the flags are false, false, true.
                tocItems.add(new PageItem(page, i == pages.size() - 1, showCompletion, pageClickListener));
            }
        }

        showItems(tocItems);
    }

    private void showItems(ArrayList<TableOfContentsItem> items) {
        // The first call creates and attaches the adapter. Later calls swap in the new list and
        // attach the adapter to a RecyclerView created since.
        if (adapter == null) {
            adapter = new TableOfContentsAdapter(items, this.theme);
            attachAdapter();
        } else {
            adapter.setItems(items);
            attachAdapter();
        }
    }

    private void attachAdapter() {
        // This attaches once per RecyclerView, and only after the view has been created.
        if (recyclerView != null && adapter != null && recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public static class TableOfContentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced whole by setItems; the list reference is stored as given, so it is shared with
         * the caller.
         */
        private List<TableOfContentsItem> items;
        /**
         * Fixed at construction, so a theme resolved after the adapter was first built is not
         * applied to new rows.
         */
        private IPETheme theme;

        public TableOfContentsAdapter(List<TableOfContentsItem> items, IPETheme theme) {
            this.items = items;
            this.theme = theme;
        }

        public void setItems(ArrayList<TableOfContentsItem> items) {
            this.items = items;
            // Refreshes every row, since the new list may differ in length and row types.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The number returned must be one that createViewHolderForType recognizes; any other
            // value gets a page holder.
            return items.get(position).getItemViewType2();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            TableOfContentsItem item = items.get(i);
            // A null entry leaves the recycled holder showing whatever it last displayed.
            if (item == null) {
                return;
            }

            item.bindViewHolder(holder);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return TableOfContentsItem.createViewHolderForType(viewType, parent, theme);
        }
    }

    public static class TitleItem extends TableOfContentsItem {
        private final BookTitle title;

        public TitleItem(BookTitle bookTitle) {
            this.title = bookTitle;
        }

        @Override
        public int getItemViewType2() {
            return 1;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder) {
            // A holder of another type is left unbound rather than failing; the chapter and page
            // items follow the same pattern.
            if (!(holder instanceof TitleViewHolder)) {
                return;
            }

            ((TitleViewHolder) holder).bind(title);
        }

        public static RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent, IPETheme theme) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wp_education_table_of_contents_title_cell, parent, false);
            return new TitleViewHolder(view, theme);
        }

        public static class TitleViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleLabel;

            public TitleViewHolder(View itemView, IPETheme theme) {
                super(itemView);
                titleLabel = itemView.findViewById(R.id.title_label);
                if (theme != null) {
                    // Without a theme the title keeps the color from its layout.
                    titleLabel.setTextColor(theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.TINT_COLOR));
                }
            }

            public void bind(BookTitle title) {
                titleLabel.setText(title.getTitle());
            }
        }
    }

    public static class ChapterItem extends TableOfContentsItem {
        private final BookSection section;
        private final boolean showCompletion;

        public ChapterItem(BookSection section, boolean showCompletion) {
            this.section = section;
            this.showCompletion = showCompletion;
        }

        @Override
        public int getItemViewType2() {
            return 2;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof ChapterViewHolder)) {
                return;
            }

            ((ChapterViewHolder) holder).bind(section, showCompletion);
        }

        public static RecyclerView.ViewHolder createChapterViewHolder(ViewGroup parent, IPETheme theme) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wp_education_table_of_contents_chapter_cell, parent, false);
            return new ChapterViewHolder(view, theme);
        }

        public static class ChapterViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleLabel;
            private final TextView percentLabel;
            private final CaterpillarView progressView;
            /**
             * A percent instance in the default locale multiplies by 100, so a completion value of
             * 0.25 is shown as 25%.
             */
            private NumberFormat percentFormat = NumberFormat.getPercentInstance();

            public ChapterViewHolder(View itemView, IPETheme theme) {
                super(itemView);
                titleLabel = itemView.findViewById(R.id.title_label);
                percentLabel = itemView.findViewById(R.id.percent_completion_label);
                progressView = itemView.findViewById(R.id.progress_view);
                // Positive and negative progress colors are set only with a theme, while the
                // default color for unread pages is set in all cases.
                if (theme != null) {
                    itemView.setBackgroundColor(theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
                    titleLabel.setTextColor(theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.TINT_COLOR));
                    progressView.setPositiveColor(theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR));
                    progressView.setNegativeColor(theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.INCONCLUSIVE_BUTTON_COLOR));
                }
                progressView.setDefaultColor(itemView.getResources().getColor(R.color.wp_Education_Unread));
            }

            public void bind(BookSection section, boolean showCompletion) {
                titleLabel.setText(section.getTitle());
                // Visibility is reset on each bind because holders are recycled between chapters.
                percentLabel.setVisibility(showCompletion ? View.VISIBLE : View.GONE);
                progressView.setVisibility(showCompletion ? View.VISIBLE : View.GONE);
                if (showCompletion) {
                    String completionPercent = percentFormat.format(section.getCompletionPercentage());
                    percentLabel.setText(completionPercent);
                    // The same formatted text is inserted into the spoken description so screen
                    // readers announce the percentage.
                    percentLabel.setContentDescription(percentLabel.getContext().getString(R.string.wp_education_percentage_understood_voiceOver_text, completionPercent));
                    // A new provider on each bind makes the progress view reflect this section's
                    // pages, one entry per child in order.
                    progressView.setDataProvider(new ProgressDataProvider(section));
                }
            }

            public static class ProgressDataProvider implements CaterpillarView.DataProvider {
                private final List<BookSection> sections;

                public ProgressDataProvider(BookSection section) {
                    sections = section.getChildren();
                }

                @Override
                public int getCount() {
                    // A section with no child list reports zero entries.
                    return sections != null ? sections.size() : 0;
                }

                @Override
                public CaterpillarView.ProgressState getProgressState(int index) {
                    ReadStatus readStatus = sections.get(index).getStatus();
                    // A page with no status, like any status other than Done or Question, shows in
                    // the default color; Done maps to positive and Question to negative.
                    if (readStatus == null) {
                        return CaterpillarView.ProgressState.DEFAULT;
                    }

                    switch (readStatus) {
                        case Done:
                            return CaterpillarView.ProgressState.POSITIVE;
                        case Question:
                            return CaterpillarView.ProgressState.NEGATIVE;
                        default:
                            return CaterpillarView.ProgressState.DEFAULT;
                    }
                }
            }
        }
    }

    public static class PageItem extends TableOfContentsItem {
        private final BookSection section;
        private final boolean isLastInChapter;
        private final boolean showCompletion;
        /**
         * Held weakly so rows do not keep the listener alive on their own; the fragment's field
         * owns it.
         */
        private final WeakReference<OnPageClickListener> listenerRef;

        public PageItem(BookSection section, boolean isLastInChapter, boolean showCompletion, OnPageClickListener listener) {
            this.section = section;
            this.isLastInChapter = isLastInChapter;
            this.showCompletion = showCompletion;
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public int getItemViewType2() {
            return 3;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof PageViewHolder)) {
                return;
            }

            ((PageViewHolder) holder).bind(section, isLastInChapter, showCompletion, listenerRef);
        }

        public static RecyclerView.ViewHolder createPageViewHolder(ViewGroup parent, IPETheme theme) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wp_education_table_of_contents_page_cell, parent, false);
            return new PageViewHolder(view, theme);
        }

        public static class PageViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleLabel;
            private final ImageView statusIcon;
            private final View separatorView;
            private final View itemRoot;
            private final int positiveColor;
            private final int inconclusiveColor;

            public PageViewHolder(View itemView, IPETheme theme) {
                super(itemView);

                if (theme != null) {
                    // Both colors are read once per holder; without a theme, fixed green and
                    // magenta are used instead.
                    positiveColor = theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.POSITIVE_BUTTON_COLOR);
                    inconclusiveColor = theme.getBrandedColor(itemView.getContext(), IPETheme.BrandedColor.INCONCLUSIVE_BUTTON_COLOR);
                } else {
                    positiveColor = Color.GREEN;
                    inconclusiveColor = Color.MAGENTA;
                }

                itemRoot = itemView;
                titleLabel = itemView.findViewById(R.id.title_label);
                statusIcon = itemView.findViewById(R.id.status_icon_image);
                separatorView = itemView.findViewById(R.id.separator_view);
            }

            public void bind(BookSection section, boolean isLastInChapter, boolean showCompletion, WeakReference<OnPageClickListener> listenerRef) {
                final String pageId = section.getId();
                titleLabel.setText(section.getTitle());
                // The click handler is replaced on every bind and captures this page's ID, so a
                // recycled holder never reports an earlier page.
                itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the listener has been collected, the tap is ignored.
                        OnPageClickListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onPageSelected(pageId);
                        }
                    }
                });
                separatorView.setVisibility(isLastInChapter ? View.GONE : View.VISIBLE);
                statusIcon.setVisibility(showCompletion ? View.VISIBLE : View.GONE);
                if (showCompletion) {
                    ReadStatus readStatus = section.getStatus();
                    if (readStatus == null) {
                        // A missing status is treated as Unread, which falls through to the
                        // default ring icon.
                        readStatus = ReadStatus.Unread;
                    }

                    switch (readStatus) {
                        case Done:
                            statusIcon.setColorFilter(positiveColor);
                            statusIcon.setImageResource(R.drawable.ic_done);
                            statusIcon.setContentDescription(statusIcon.getContext().getString(R.string.wp_education_your_response_I_understand_voiceOver_text));
                            break;
                        case Question:
                            statusIcon.setColorFilter(inconclusiveColor);
                            statusIcon.setImageResource(R.drawable.ic_question);
                            statusIcon.setContentDescription(statusIcon.getContext().getString(R.string.wp_education_your_response_I_have_questions_voiceOver_text));
                            break;
                        default:
                            // Clearing the filter removes a tint left by an earlier Done or
                            // Question binding of this recycled holder.
                            statusIcon.setColorFilter(null);
                            statusIcon.setImageResource(R.drawable.ic_ring);
                            statusIcon.setContentDescription(statusIcon.getContext().getString(R.string.wp_education_your_response_no_response_voiceOver_text));
                            break;
                    }
                }
            }
        }
    }

    public abstract static class TableOfContentsItem {
        /**
         * The private constructor allows subclasses only as nested classes of this fragment.
         */
        private TableOfContentsItem() {
        }

        public static RecyclerView.ViewHolder createViewHolderForType(int viewType, ViewGroup parent, IPETheme theme) {
            switch (viewType) {
                case 1:
                    return TitleItem.createTitleViewHolder(parent, theme);
                case 2:
                    return ChapterItem.createChapterViewHolder(parent, theme);
                case 3:
                // Type 3 and any unrecognized type both get a page holder.
                default:
                    return PageItem.createPageViewHolder(parent, theme);
            }
        }

        /**
         * Returns 1 for title, 2 for chapter and 3 for page rows; these values drive the adapter's
         * getItemViewType, so they must stay in step with createViewHolderForType.
         */
        public abstract int getItemViewType2();

        public abstract void bindViewHolder(RecyclerView.ViewHolder holder);
    }

    /**
     * getBook and getTitle are read only when the rows are built, after the view is created;
     * onPageSelected receives the ID of the tapped page.
     */
    public interface TableOfContentsHost {
        Book getBook();

        BookTitle getTitle();

        void onPageSelected(String pageId);
    }

    /**
     * Sits between the rows and the host so rows need not reference the fragment; the fragment's
     * instance forwards to the host when one exists.
     */
    public interface OnPageClickListener {
        void onPageSelected(String pageId);
    }
}
