/*
 * Binds each Vehicle in the list to a sold-vehicle row that shows a price line and bold-labelled
 * detail lines. The label texts are not built here. The first time a row is inflated, getView
 * copies each detail TextView's layout text into the matching String field. It then reuses those
 * strings as the bold prefix when binding every row. A null entry in the list is drawn as a
 * loading row, with the progress bar showing and the price and details hidden.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.Vehicle;

import app.util.AppUtils;

public final class VehicleAdapter extends ArrayAdapter 
{
    /**
     * The same list object is handed to the superclass, so both read the same entries.
     */
    public ArrayList<Vehicle> vehicles;
    public static final class VehicleViewHolder 
    {
        public TextView price;
        public TextView vin;
        public TextView dateSold;
        public TextView odometer;
        public TextView engine;
        public TextView series;
        public TextView year;
        public TextView location;
        public TextView type;
        public TextView saleType;
        public TextView transmission;
        public TextView driveType;
        public TextView extColor;
        
        public ProgressBar progress;
        public LinearLayout soldContainer;
    }
    
    /**
     * Label prefixes captured from a newly inflated row; every row shares them, and each new
     * inflation overwrites them.
     */
    public String vin;
    public String dateSold;
    public String odometer;
    public String engine;
    public String series;
    public String year;
    public String location;
    public String type;
    public String saleType;
    public String transmission;
    public String driveType;
    public String extColor;

    public LayoutInflater inflater;

    @SuppressWarnings("unchecked")
    public VehicleAdapter(FragmentActivity context, 
    							@SuppressWarnings("rawtypes") 
			                      ArrayList vehicles) 
    {
        super(context, 0, vehicles);
        this.vehicles = vehicles;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Wraps only the label in bold tags and parses the whole string as HTML, e.g. label VIN: and
     * data 123 give a bold VIN: followed by 123.
     */
    public static Spanned boldLabel(String label, String data) 
    {
        String boldString = "<b>" + label + "</b> " + data;

        return Html.fromHtml(boldString);
    }

    /**
     * Null and empty both become the localized not-available text; any other string passes through
     * unchanged.
     */
    public String valueOrNa(String s)
    {
    	if (s == null || s.isEmpty())
    		return getContext().getString(R.string.na);
    	
    	return s;
    }
    
    @Override
    public int getCount()
    {
        return vehicles.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object getItem(int position) 
    {
        return vehicles.get(position);
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        VehicleViewHolder holder = null;

        // A recycled view with no holder tag is inflated again rather than cast.
        if (convertView == null || convertView.getTag() == null) 
        {
            convertView = inflater.inflate(
                    R.layout.list_view_amg_vehicle_layout, 
                    null);
            
            holder = new VehicleViewHolder();
            holder.price = (TextView)convertView.findViewById(R.id.priceTextView);
            holder.vin = (TextView)convertView.findViewById(R.id.vinTextView);
            holder.dateSold = (TextView)convertView.findViewById(R.id.dateSoldTextView);
            holder.odometer = (TextView)convertView.findViewById(R.id.odometerTextView);
            holder.engine = (TextView)convertView.findViewById(R.id.engineTextView);
            holder.series = (TextView)convertView.findViewById(R.id.seriesTextView);
            holder.year = (TextView)convertView.findViewById(R.id.yearTextView);
            holder.location = (TextView)convertView.findViewById(R.id.locationTextView);
            holder.type = (TextView)convertView.findViewById(R.id.typeTextView);
            holder.saleType = (TextView)convertView.findViewById(R.id.saleTypeTextView);
            holder.transmission = (TextView)convertView.findViewById(R.id.transmissionTextView);
            holder.driveType = (TextView)convertView.findViewById(R.id.driveTypeTextView);
            holder.extColor = (TextView)convertView.findViewById(R.id.extColorTextView);
            
            holder.progress = (ProgressBar)convertView.findViewById(R.id.progress);
            holder.soldContainer = (LinearLayout)convertView.findViewById(R.id.amgSoldVehicleContainer);


            // The labels are read here, before any setText, while the views still hold the
            // layout's own text; a recycled row would already show a previous vehicle's values.
            vin = holder.vin.getText().toString();
            dateSold = holder.dateSold.getText().toString();
            odometer = holder.odometer.getText().toString();
            engine = holder.engine.getText().toString();
            series = holder.series.getText().toString();
            year = holder.year.getText().toString();
            location = holder.location.getText().toString();
            type = holder.type.getText().toString();
            saleType = holder.saleType.getText().toString();
            transmission = holder.transmission.getText().toString();
            driveType = holder.driveType.getText().toString();
            extColor = holder.extColor.getText().toString();

            convertView.setTag(holder);
        } 
        else 
        {
            holder = (VehicleViewHolder)convertView.getTag();
        }
        
        
        Vehicle v = vehicles.get(position);
        // Visibility is reset on every bind because a recycled row may last have been a loading
        // row.
        if (v != null) 
        {
        	holder.price.setVisibility(View.VISIBLE);
        	holder.soldContainer.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
            
            // Price gets no label prefix; 0 is passed to the formatter as the digit count.
            holder.price.setText(valueOrNa(AppUtils.formatFloatCurrencyDigits(0, v.getSoldAmt())));
            holder.vin.setText(boldLabel(vin, valueOrNa(v.getVin())));
            holder.dateSold.setText(boldLabel(dateSold, valueOrNa(AppUtils.formatDate(v.getSaleDate()))));
            
            // Only a positive reading is shown, as the formatted number, a space and the unit;
            // zero or a negative reading shows the not-available text.
            holder.odometer.setText(boldLabel(odometer, 
            									v.getOdm() > 0 ? 
            											String.format("%s %s", 
            													AppUtils.formatInteger(v.getOdm()),
            													v.getUom())
            										: getContext().getString(R.string.na)  ) );
            holder.engine.setText(boldLabel(engine, valueOrNa(v.getEngName())));
            
            // Series is the style and the short description joined by a space. A missing style
            // drops the space. If both are missing, the line shows the label with an empty value
            // rather than the not-available text.
            String description = "";
            String style = v.getStyle();
            String sDesc = v.getSDesc();
            StringBuilder sb = new StringBuilder();
            if (style != null && !style.isEmpty())
            {
            	sb.append(style);
            	sb.append(" ");
            }
            
            if (sDesc != null && !sDesc.isEmpty())
            	sb.append(sDesc);
            
            description = sb.toString();
            
            holder.series.setText(boldLabel(series, description));
            
            // The year string is shown as given, with no not-available fallback.
            holder.year.setText(boldLabel(year, v.getYearString()));
            
            
            
            // Location reads yard - city, and each missing part is replaced on its own; e.g. no
            // yard and city X gives the not-available text, then - X.
            String yard = v.getStSRP();
            String city = v.getValnevexLcName();
            sb = new StringBuilder();
            
            if (yard != null && !yard.isEmpty())
            	sb.append(yard);
            else
            	sb.append(getContext().getString(R.string.na));
            
            
            sb.append(" - ");
            
            if (city != null && !city.isEmpty())
            	sb.append(city);
            else
            	sb.append(getContext().getString(R.string.na));
            
            
            
            holder.location.setText(boldLabel(location, sb.toString()));
            holder.type.setText(boldLabel(type, valueOrNa(v.getVtName())));
            holder.saleType.setText(boldLabel(saleType, valueOrNa(v.getSaleTypeOnSRP())));
            holder.transmission.setText(boldLabel(transmission, valueOrNa(v.getTrnsmType())));
            holder.driveType.setText(boldLabel(driveType, valueOrNa(v.getDriveType())));
            holder.extColor.setText(boldLabel(extColor, valueOrNa(v.getColor())));
        } 
        else 
        {
        	// Loading row: only the progress bar shows, and the detail texts keep whatever they
        	// last held.
        	holder.price.setVisibility(View.GONE);
        	holder.soldContainer.setVisibility(View.GONE);
        	holder.progress.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
}
