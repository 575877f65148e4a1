/*
 * Lists stored medicines and opens the add screen. initBaseView loads every Medicine row through
 * LitePal, reverses the list and binds it to a swipe-menu RecyclerView. The add button starts
 * MedicineAddActivity for a result, and result code 1788 reloads the rows and swaps them into the
 * adapter. A notice appears when the security string passed in by MedicineAlarmActivity fails
 * verification against the package name.
 */
package com.raldator.medicine_alarm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldator.medicine_alarm.R;
import com.raldator.medicine_alarm.bean.Medicine;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import medicine.alarm.common.helper.CommonUtil;
import medicine.alarm.common.helper.MedicineAdapter;
import medicine.alarm.common.helper.MedicineMenuClickListener;
import medicine.alarm.common.helper.MedicineSwipeMenuCreator;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class MedicineListActivity extends BFYBaseActivity {

    public ImageView backButton;
    public ConstraintLayout addLayout;
    public ImageView screenView;
    public SwipeRecyclerView medicineList;

    public List<Medicine> medicines;
    public MedicineAdapter medicineAdapter;

    public TextView securityText;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_medicine_list;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        securityText = findViewById(R.id.tvSecurity);
        // The notice stays hidden only when the security extra from
        // MedicineAlarmActivity.startActivity passes verification.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            securityText.setVisibility(View.VISIBLE);
        }
        backButton = findViewById(R.id.iv_back);
        addLayout = findViewById(R.id.cl_medicine_add);
        screenView = findViewById(R.id.iv_screen);
        medicineList = findViewById(R.id.rl_medicine);

        //状态栏显示图片
        CommonUtil.adaptStatusBar(this, screenView);
        CommonUtil.applyButtonStyle(addLayout);


        //回退
        backButton.setOnClickListener(v -> finish());
        //跳转到添加页面
        addLayout.setOnClickListener(v -> {
            // Ignores rapid repeat taps so the add screen is not opened twice.
            if (CommonUtil.isFastClick()) {//判断快速点击
                return;
            }
            Intent intent = new Intent(MedicineListActivity.this, MedicineAddActivity.class);
            // Request code 0 is never checked; onActivityResult reacts to the result code alone.
            startActivityForResult(intent, 0);
        });

        //配置SwipeMenu
        MedicineSwipeMenuCreator creator = new MedicineSwipeMenuCreator(this);
        // The swipe menu creator and its click listener both receive this activity.
        MedicineMenuClickListener itemClickListener = new MedicineMenuClickListener(this);
        medicineList.setSwipeMenuCreator(creator);
        medicineList.setOnItemMenuClickListener(itemClickListener);//Item 点击菜单

        //配置MedicineList
        medicines = LitePal.findAll(Medicine.class);
        Log.e("dhidhius", medicines.size() + "");
        // Reverses the order findAll returned; onActivityResult repeats the same reversal so both
        // loads show the same order.
        Collections.reverse(medicines);//倒置列表项
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        medicineList.setLayoutManager(layoutManager);
        medicineAdapter = new MedicineAdapter(this, medicines);
        medicineList.setAdapter(medicineAdapter);
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1788, set by MedicineAddActivity after a save, triggers a reload; leaving the add
        // screen by back keeps the current list.
        if (resultCode == 1788) {
            medicines = LitePal.findAll(Medicine.class);
            Log.e("dhidhius", medicines.size() + "");
            Collections.reverse(medicines);//倒置列表项
            // The adapter's list field is replaced rather than refilled, so the new list must be
            // assigned before notifyDataSetChanged.
            medicineAdapter.medicines = medicines;
            medicineAdapter.notifyDataSetChanged();
        }
    }
}
