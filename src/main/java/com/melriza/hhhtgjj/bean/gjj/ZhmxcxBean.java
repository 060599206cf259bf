/*
 * Serializable holder for the zhmxcxsub list of ComTIBean title/name/info records, which
 * setZhmxcxsub replaces as a whole.
 */
package com.melriza.hhhtgjj.bean.gjj;

import java.io.Serializable;
import java.util.List;

public class ZhmxcxBean implements Serializable {

    private List<ComTIBean> zhmxcxsub;

    public List<ComTIBean> getZhmxcxsub() {
        return zhmxcxsub;
    }

    public void setZhmxcxsub(List<ComTIBean> zhmxcxsub) {
        this.zhmxcxsub = zhmxcxsub;
    }
}
