/* Working replacement (written for this build): RecyclerAdapterWithHF under the short name some callers use. */
package com.chanven.lib.cptr.b;

import android.support.v7.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

public class a_2 extends RecyclerAdapterWithHF {
    public a_2(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
