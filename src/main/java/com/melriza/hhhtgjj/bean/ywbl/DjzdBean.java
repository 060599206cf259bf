/*
 * Read-only bag of lookup lists: recode and msg strings, then 66 lists of CommonBean, each under
 * its own key, with one getter per field and no setters. Fields are filled only by reflection, so
 * a key missing from the JSON leaves its list null rather than empty, and callers must null-check
 * before iterating.
 */
package com.melriza.hhhtgjj.bean.ywbl;

import com.melriza.hhhtgjj.bean.more.CommonBean;

import java.util.List;

public class DjzdBean {

    /**
     * recode and msg stay strings, so any comparison of recode is a string comparison done by
     * callers.
     */
    private String recode;
    private String msg;
    /**
     * arr, dklx_arr, fwxz_arr, sfbz and xhtqlx differ from the *_options lists only in key name.
     * All share the CommonBean element type, so calling the wrong getter still compiles and shows
     * up only as wrong content.
     */
    private List<CommonBean> arr;
    /**
     * dklx_arr and dklx_options further down are read from separate keys; filling one never fills
     * the other. The same holds for fwxz_arr and fwxz_options.
     */
    private List<CommonBean> dklx_arr;
    private List<CommonBean> fwxz_arr;
    private List<CommonBean> sfbz;
    private List<CommonBean> xhtqlx;
    /**
     * state_options1 and state_options further down are distinct keys; renaming either field
     * breaks its match with the response.
     */
    private List<CommonBean> state_options1;
    private List<CommonBean> accinstcode_options;
    private List<CommonBean> agencybank_options;
    /**
     * bankcode_options, agencybank_options and newbanks_options are three separate lists; nothing
     * here merges or deduplicates them.
     */
    private List<CommonBean> bankcode_options;
    private List<CommonBean> bglx_options;
    private List<CommonBean> bzjzt_options;
    private List<CommonBean> cardtype1_options;
    private List<CommonBean> chrflag_options;
    private List<CommonBean> dedflag_options;
    private List<CommonBean> djzt_options;
    private List<CommonBean> dkdblx_options;
    private List<CommonBean> dkfs_options;
    private List<CommonBean> dkhkfs_options;
    private List<CommonBean> dklx_options;
    private List<CommonBean> dsrdkbz_options;
    private List<CommonBean> dwjjlx_options;
    private List<CommonBean> dwsshy_options;
    private List<CommonBean> fcqfbz_options;
    private List<CommonBean> fcqfyy_options;
    private List<CommonBean> fwxz_options;
    private List<CommonBean> fzh_options;
    private List<CommonBean> hjlx_options;
    private List<CommonBean> hjzt_options;
    private List<CommonBean> hkmxchbz_options;
    private List<CommonBean> htzt_options;
    /**
     * instcode1_options and instcode_options are separate keys with no link kept between them.
     */
    private List<CommonBean> instcode1_options;
    private List<CommonBean> instcode_options;
    private List<CommonBean> jglx_options;
    private List<CommonBean> jktype_options;
    private List<CommonBean> lszt_options;
    private List<CommonBean> moneyprop_options;
    private List<CommonBean> newbanks_options;
    /**
     * Fields with upper-case prefixes such as O_ and TI_ must keep that exact case, because Gson's
     * default naming matches field names to JSON keys character for character.
     */
    private List<CommonBean> O_czzjly_options;
    private List<CommonBean> O_dwlsgx_options;
    private List<CommonBean> O_dwxz_options;
    private List<CommonBean> O_szqx_options;
    /**
     * oldtrantype_options and trantype_options are separate lists; nothing here keeps their
     * entries consistent.
     */
    private List<CommonBean> oldtrantype_options;
    private List<CommonBean> paytype_options;
    private List<CommonBean> rwlx_options;
    private List<CommonBean> sbdw_options;
    private List<CommonBean> sbgr_options;
    private List<CommonBean> sbzt_options;
    private List<CommonBean> sfzd_options;
    private List<CommonBean> spztcx_options;
    private List<CommonBean> sqlx_options;
    private List<CommonBean> state_options;
    private List<CommonBean> subrel_options;
    private List<CommonBean> TI_housetype_options;
    private List<CommonBean> tqyy_options;
    private List<CommonBean> trantype_options;
    private List<CommonBean> unitarea_options;
    private List<CommonBean> unitchar_options;
    private List<CommonBean> ycbz_options;
    private List<CommonBean> ywlxbz_options;
    private List<CommonBean> ywmxlx_options;
    private List<CommonBean> yxbz_options;
    private List<CommonBean> zctsbj_options;
    private List<CommonBean> zjlxtype_options;
    private List<CommonBean> zlbgmc_options;
    private List<CommonBean> zt_options;
    /**
     * A new lookup list needs a field named exactly like its JSON key, plus a getter. Without the
     * field, Gson silently ignores the key.
     */
    private List<CommonBean> zyxq_options;

    /**
     * Every getter returns the stored list itself, not a copy, so a caller that adds or removes
     * items changes what later callers see.
     */
    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public List<CommonBean> getArr() {
        return arr;
    }

    public List<CommonBean> getDklx_arr() {
        return dklx_arr;
    }

    public List<CommonBean> getFwxz_arr() {
        return fwxz_arr;
    }

    public List<CommonBean> getSfbz() {
        return sfbz;
    }

    public List<CommonBean> getXhtqlx() {
        return xhtqlx;
    }

    public List<CommonBean> getState_options1() {
        return state_options1;
    }

    public List<CommonBean> getAccinstcode_options() {
        return accinstcode_options;
    }

    public List<CommonBean> getAgencybank_options() {
        return agencybank_options;
    }

    public List<CommonBean> getBankcode_options() {
        return bankcode_options;
    }

    public List<CommonBean> getBglx_options() {
        return bglx_options;
    }

    public List<CommonBean> getBzjzt_options() {
        return bzjzt_options;
    }

    public List<CommonBean> getCardtype1_options() {
        return cardtype1_options;
    }

    public List<CommonBean> getChrflag_options() {
        return chrflag_options;
    }

    public List<CommonBean> getDedflag_options() {
        return dedflag_options;
    }

    public List<CommonBean> getDjzt_options() {
        return djzt_options;
    }

    public List<CommonBean> getDkdblx_options() {
        return dkdblx_options;
    }

    public List<CommonBean> getDkfs_options() {
        return dkfs_options;
    }

    public List<CommonBean> getDkhkfs_options() {
        return dkhkfs_options;
    }

    public List<CommonBean> getDklx_options() {
        return dklx_options;
    }

    public List<CommonBean> getDsrdkbz_options() {
        return dsrdkbz_options;
    }

    public List<CommonBean> getDwjjlx_options() {
        return dwjjlx_options;
    }

    public List<CommonBean> getDwsshy_options() {
        return dwsshy_options;
    }

    public List<CommonBean> getFcqfbz_options() {
        return fcqfbz_options;
    }

    public List<CommonBean> getFcqfyy_options() {
        return fcqfyy_options;
    }

    public List<CommonBean> getFwxz_options() {
        return fwxz_options;
    }

    public List<CommonBean> getFzh_options() {
        return fzh_options;
    }

    public List<CommonBean> getHjlx_options() {
        return hjlx_options;
    }

    public List<CommonBean> getHjzt_options() {
        return hjzt_options;
    }

    public List<CommonBean> getHkmxchbz_options() {
        return hkmxchbz_options;
    }

    public List<CommonBean> getHtzt_options() {
        return htzt_options;
    }

    public List<CommonBean> getInstcode1_options() {
        return instcode1_options;
    }

    public List<CommonBean> getInstcode_options() {
        return instcode_options;
    }

    public List<CommonBean> getJglx_options() {
        return jglx_options;
    }

    public List<CommonBean> getJktype_options() {
        return jktype_options;
    }

    public List<CommonBean> getLszt_options() {
        return lszt_options;
    }

    public List<CommonBean> getMoneyprop_options() {
        return moneyprop_options;
    }

    public List<CommonBean> getNewbanks_options() {
        return newbanks_options;
    }

    /**
     * Getter names copy the field names verbatim, including the O_ and TI_ prefixes and their
     * underscores.
     */
    public List<CommonBean> getO_czzjly_options() {
        return O_czzjly_options;
    }

    public List<CommonBean> getO_dwlsgx_options() {
        return O_dwlsgx_options;
    }

    public List<CommonBean> getO_dwxz_options() {
        return O_dwxz_options;
    }

    public List<CommonBean> getO_szqx_options() {
        return O_szqx_options;
    }

    public List<CommonBean> getOldtrantype_options() {
        return oldtrantype_options;
    }

    public List<CommonBean> getPaytype_options() {
        return paytype_options;
    }

    public List<CommonBean> getRwlx_options() {
        return rwlx_options;
    }

    public List<CommonBean> getSbdw_options() {
        return sbdw_options;
    }

    public List<CommonBean> getSbgr_options() {
        return sbgr_options;
    }

    public List<CommonBean> getSbzt_options() {
        return sbzt_options;
    }

    public List<CommonBean> getSfzd_options() {
        return sfzd_options;
    }

    public List<CommonBean> getSpztcx_options() {
        return spztcx_options;
    }

    public List<CommonBean> getSqlx_options() {
        return sqlx_options;
    }

    public List<CommonBean> getState_options() {
        return state_options;
    }

    public List<CommonBean> getSubrel_options() {
        return subrel_options;
    }

    public List<CommonBean> getTI_housetype_options() {
        return TI_housetype_options;
    }

    public List<CommonBean> getTqyy_options() {
        return tqyy_options;
    }

    public List<CommonBean> getTrantype_options() {
        return trantype_options;
    }

    public List<CommonBean> getUnitarea_options() {
        return unitarea_options;
    }

    public List<CommonBean> getUnitchar_options() {
        return unitchar_options;
    }

    public List<CommonBean> getYcbz_options() {
        return ycbz_options;
    }

    public List<CommonBean> getYwlxbz_options() {
        return ywlxbz_options;
    }

    public List<CommonBean> getYwmxlx_options() {
        return ywmxlx_options;
    }

    public List<CommonBean> getYxbz_options() {
        return yxbz_options;
    }

    public List<CommonBean> getZctsbj_options() {
        return zctsbj_options;
    }

    public List<CommonBean> getZjlxtype_options() {
        return zjlxtype_options;
    }

    public List<CommonBean> getZlbgmc_options() {
        return zlbgmc_options;
    }

    public List<CommonBean> getZt_options() {
        return zt_options;
    }

    public List<CommonBean> getZyxq_options() {
        return zyxq_options;
    }
}
