/*
 * Lists countries with their codes in a RecyclerView, grouped under sticky letter headers, and
 * marks the entry whose code matches the code given at construction. The items are copied into
 * ListRecyclerAdapter, and every row, header id and header text is read through getItem. Rows come
 * from createCountryViewHolder and bindCountryItem, and headers come from createHeaderViewHolder
 * and bindHeader. A tap on a row passes its adapter position to the listener set with
 * setOnItemClickListener, which must be set before any row is tapped.
 */
package com.raltetix.news.changchunrb.memberCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.memberCenter.beans.CountryCodeMobel;
import com.raltetix.news.changchunrb.memberCenter.beans.MemberItem;
import com.raltetix.news.changchunrb.widget.ClickableAdapter;
import com.raltetix.news.changchunrb.widget.sticky.StickyHeaderCallbacks;

import java.util.List;

public  class  CountryCodeAdapter extends ListRecyclerAdapter<CountryCodeMobel, RecyclerView.ViewHolder>  implements StickyHeaderCallbacks<RecyclerView.ViewHolder>, ClickableAdapter {
    private List<CountryCodeMobel> countries ;
    private Context context ;
    private String selectedCode ;
    public CountryCodeAdapter(Context context, List<CountryCodeMobel> countries, String selectedCode){
        super();
        // This reference is kept, but rows read the copy made by setItems, so later changes to
        // this list do not show.
        this.countries = countries ;
        this.context = context ;
        this.selectedCode = selectedCode ;
        setItems(countries);
    }
    @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCountryViewHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes only CountryCodeViewHolder rows,
        // whatever the view type.
        bindCountryItem((CountryCodeViewHolder) holder, position);
    }

    @Override
    public MemberItem getCountry(int position) {
        return getItem(position);
    }

    public CountryCodeViewHolder createCountryViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_code_item, parent, false);
        return new CountryCodeViewHolder(itemView);
    }

    public void bindCountryItem(CountryCodeViewHolder holder, int position) {
        holder.nameView.setText(getItem(position).getCountry());
        holder.codeView.setText(getItem(position).getCode());
        // getCode is turned into a string before the compare, so a code of 86 matches a
        // selectedCode of "86"; selectedCode must not be null.
        if(selectedCode.equals(String.valueOf(getItem(position).getCode()))){
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Both branches set the check icon and both text colors, so a reused row never keeps
            // the highlight of an earlier item.
            holder.codeView.setTextColor(context.getResources().getColor(R.color.theme_color));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color));
        }else{
            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.codeView.setTextColor(context.getResources().getColor(R.color.black));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public long getHeaderId(int position) {

        // Rows whose sort letters start with the same char share one header id, the char's code;
        // for example every item starting with "A" gets id 65. Sort letters must not be empty.
        return getItem(position).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.country_code_header, parent, false);
        // An empty anonymous subclass is enough here because RecyclerView.ViewHolder is abstract
        // and the header needs no fields of its own.
        return new RecyclerView.ViewHolder(itemView) {};
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        // The root view of the header layout must be a TextView for this cast to hold.
        TextView textView = (TextView) holder.itemView;
        textView.setText(String.valueOf(getItem(position).getSortLetters().charAt(0)));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener ;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener ;
    }
    public class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView codeView;
        public ImageView checkIcon ;
        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_country_code_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_country_code);
            checkIcon = (ImageView) itemView.findViewById(R.id.img_country_code_is_show) ;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, which can differ from
                    // the position it was bound at once items change.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }


}
