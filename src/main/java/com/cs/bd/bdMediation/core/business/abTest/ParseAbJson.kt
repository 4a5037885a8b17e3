/*
 * Turns a raw A/B response string into a typed config for one slot. It falls back to defaultCfg
 * when the string is empty, the status is not 200, or no datas object is present. parseAbJson
 * picks the infos key, and parseInfos hands that object's JSON text to parseCfg.
 */
package com.cs.bd.bdMediation.core.business.abTest

import m5.MviState
import org.json.JSONObject

private val TAG = "AbParseTag"

fun <T> parseAbJson(sId: Int, isMultiple: Boolean, respStr: String, parseCfg: (String) -> T, defaultCfg : () -> T) : T {
    // 返回结果不为空
    return if (respStr.isNotEmpty()) {
        val json = JSONObject(respStr)
        val status = json.optInt("status", -1)
        // 返回状态为成功
        if (status == 200) {
            MviState.log(TAG,"ab[${sId}] 解析json")
            var infos: JSONObject? = null
            // 单实验结果
            if (!isMultiple) {
                val datas = json.optJSONObject("datas")
                infos = datas ?.getJSONObject("infos")
            } else {
                val datas = json.optJSONObject("datas")
                infos = datas ?.getJSONObject("infos_${sId}")
            }
            parseInfos(infos, parseCfg, defaultCfg)
        } else {
            MviState.log(TAG,"ab[${sId}] status字段不等于 200，请求失败，使用默认")
            defaultCfg()
        }
    } else {
        MviState.log(TAG, "ab[${sId}] 返回结果为空串，使用默认")
        defaultCfg()
    }
}

private fun <T>parseInfos(infos : JSONObject?, parseCfg : (String) -> T, defaultCfg: () -> T) : T {
    // Only a non-null infos reaches parseCfg, as its JSON string.
    return if (infos != null) {
        parseCfg(infos.toString())
    } else {
        MviState.log(TAG, "解析infos失败，使用默认")
        defaultCfg()
    }
}
