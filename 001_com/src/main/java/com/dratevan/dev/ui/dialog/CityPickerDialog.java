/*
 * Shows a three-wheel picker of province, city and district built from an XML asset, and reports
 * the chosen province and city to a listener. onCreate binds the views, registers this dialog as
 * listener of all three wheels and the confirm button, then loads the asset into name lookups plus
 * a district-to-zipcode map. Each wheel move cascades downward: a province change rebuilds the
 * city wheel and then the district wheel, a city change rebuilds the district wheel, and a
 * district change records that district and its zipcode. Confirming joins province and city with a
 * comma, shows a toast, calls the listener and dismisses.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.parser.ProvinceXmlHandler;
import com.dratevan.dev.persistence.model.CityModel;
import com.dratevan.dev.persistence.model.DistrictModel;
import com.dratevan.dev.persistence.model.ProvinceModel;
import com.dratevan.dev.ui.widget.wheel.OnWheelChangedListener;
import com.dratevan.dev.ui.widget.wheel.WheelView;
import com.dratevan.dev.ui.widget.wheel.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CityPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

	protected String[] provinceNames; // 所有省


	/**
	 * Filled by loadAreaData; the selection fields serve as keys into these maps, so lookups go
	 * from province name to city name to district name.
	 */
	protected Map<String, String[]> cityNamesByProvince = new HashMap<String, String[]>(); // key：省名称value：市列表


	protected Map<String, String[]> districtNamesByCity = new HashMap<String, String[]>(); // key：市名称value：区县列表


	/**
	 * Keyed by district name alone, so two districts with the same name in different cities share
	 * one entry and the one parsed last wins.
	 */
	protected Map<String, String> zipcodeByDistrict = new HashMap<String, String>(); // key：区县名称value：邮编

	protected String selectedProvince; // 选中的省

	protected String selectedCity; // 选中的市


	protected String selectedZipcode;// 选中的区的邮编

	protected String selectedDistrict;// 选中的区


	private WheelView provinceWheelView, cityWheelView, districtWheelView;// 对应省、市、区列表显示轮子

	private Button confirBtn; // 确定按钮

	private Context context;

	private String title;
	private CitySelectListener listener;

	/**
	 * Starting district and zipcode as empty strings keeps them non-null even when the asset
	 * yields no district.
	 */
	public CityPickerDialog(Context context, String title, CitySelectListener listener) {
		super(context);
		this.selectedDistrict = "";
		this.selectedZipcode = "";
		this.context = context;
		this.title = title;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_view);
		setTitle(title);
		findViews();
		setListeners();
		// initData has to follow findViews and setListeners because it sets adapters on the wheels
		// found there.
		initData();
	}

	private void findViews() {
		provinceWheelView = (WheelView) findViewById(R.id.id_province);
		cityWheelView = (WheelView) findViewById(R.id.id_city);
		districtWheelView = (WheelView) findViewById(R.id.id_district);
		confirBtn = (Button) findViewById(R.id.btn_confirm);
	}

	private void setListeners() {
		provinceWheelView.addChangingListener(this);
		cityWheelView.addChangingListener(this);
		districtWheelView.addChangingListener(this);
		confirBtn.setOnClickListener(this);

	}

	private void initData() {
		loadAreaData(); // 加载地区数据
		provinceWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, provinceNames));
		provinceWheelView.setVisibleItems(7);
		cityWheelView.setVisibleItems(7);
		districtWheelView.setVisibleItems(7);
		// updateCities already calls updateDistricts, so after both calls the district wheel shows
		// the first city's districts at index 0.
		updateCities();
		updateDistricts();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheelView) {
			updateCities();
		} else if (wheel == cityWheelView) {
			updateDistricts();
		} else if (wheel == districtWheelView) {
			// Only this branch changes selectedDistrict and selectedZipcode after loading;
			// province and city changes reset the district wheel to index 0 without touching them.
			selectedDistrict = districtNamesByCity.get(selectedCity)[newValue];
			selectedZipcode = zipcodeByDistrict.get(selectedDistrict);
		}
	}

	private void updateDistricts() {
		int pCurrent = cityWheelView.getCurrentItem();
		String[] cities = cityNamesByProvince.get(selectedProvince);
		// A province with no city list yields an empty selectedCity, which finds no districts and
		// falls back to one blank entry.
		selectedCity = cities == null ? "" : cities[pCurrent];
		String[] areas = districtNamesByCity.get(selectedCity);

		if (areas == null) {
			// One blank entry keeps the wheel non-empty, so index 0 stays valid.
			areas = new String[] { "" };
		}
		districtWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this.context, areas));
		districtWheelView.setCurrentItem(0);
	}

	private void updateCities() {
		int pCurrent = provinceWheelView.getCurrentItem();
		// Example: moving the province wheel to index 2 selects provinceNames[2], shows its cities
		// from index 0 and, through updateDistricts, the districts of its first city.
		selectedProvince = provinceNames[pCurrent];
		String[] cities = cityNamesByProvince.get(selectedProvince);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this.context, cities));
		cityWheelView.setCurrentItem(0);
		updateDistricts();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) {
			confirmSelection();
		}
	}

	private void confirmSelection() {
		// Only province and city go into the result, a province name, a comma and a city name;
		// district and zipcode are kept but not reported.
		String selectedResult = selectedProvince + "," + selectedCity;
		ToastHelper.show("当前选中:" + selectedResult);
		listener.onCitySelected(String.valueOf(selectedResult));
		dismiss();
	}

	protected void loadAreaData() {
		AssetManager asset = this.context.getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			ProvinceXmlHandler handler = new ProvinceXmlHandler();
			// The handler collects ProvinceModel objects as SAX events arrive; the list is read
			// only after parse returns.
			parser.parse(input, handler);
			input.close();

			// 获取解析出来的数据
			List<ProvinceModel> provinceList = handler.getProvinceList();

			if (provinceList != null && !provinceList.isEmpty()) {
				// Seeds the selection from the first province, its first city and that city's
				// first district, matching index 0 on each wheel.
				this.selectedProvince = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					this.selectedCity = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0).getDistrictList();

					this.selectedDistrict = districtList.get(0).getName();
					this.selectedZipcode = districtList.get(0).getZipcode();
				}
			}
			// * 遍历所有省的数据
			provinceNames = new String[provinceList.size()];

			// provinceNames is filled in parse order, so wheel index i maps to provinceList index
			// i.
			for (int i=0; i< provinceList.size(); i++) {

				provinceNames[i]=provinceList.get(i).getName();

				List<CityModel> cityList = provinceList.get(i).getCityList();


				String[] cityNames = new String[cityList.size()];


				for (int j=0;j<cityList.size();j++) {

					cityNames[j] = cityList.get(j).getName();
					List<DistrictModel> districtList = cityList.get(j).getDistrictList();
					String[] distrinctNameArray = new String[districtList.size()];
					DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
					// For each district, its name goes into the city's name array and its zipcode
					// into zipcodeByDistrict, both in parsed order.
					for (int k=0; k<districtList.size(); k++) {
						DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
						// * 区/县对于的邮编，保存到zipcodeByDistrict
						zipcodeByDistrict.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
						distrinctArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
					}
					// * 市-区/县的数据，保存到districtNamesByCity
					districtNamesByCity.put(cityNames[j], distrinctNameArray);
				}

				// * 省-市的数据，保存到cityNamesByProvince
				cityNamesByProvince.put(provinceList.get(i).getName(), cityNames);
			}


		} catch (Throwable e) {
			// Any failure, including a missing asset or a null province list, ends here; if
			// provinceNames was never assigned it becomes one blank entry so updateCities can
			// still read index 0.
			e.printStackTrace();
			if (provinceNames == null) {
				provinceNames = new String[] { "" };
			}
		}
	}

	/**
	 * Implemented by the caller to receive the comma-joined province and city string.
	 */
	public interface CitySelectListener {
		// 执行回调的方法
		void onCitySelected(String selectedCity);
	}
}
