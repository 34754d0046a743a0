package com.mivorio.dev623845.app686875;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表页父类：每个页面一项的网格，点击打开该页面
 **/
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    /** Columns asked for; ColumnGridLayoutManager adds more on wider displays. */
    private static final int COLUMNS = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMNS));
        recyclerView.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] names;

        ScreenAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The names are relative to the package; the title is the screen's manifest label.
            final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + names[position]);
            CharSequence title = names[position];
            try {
                title = getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            ((TextView) holder.itemView).setText(title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.startActivity(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
