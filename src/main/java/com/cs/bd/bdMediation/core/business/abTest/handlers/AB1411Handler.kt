/*
 * Holds the configs for AB test 1141 and replaces them each time get receives a response string,
 * passing parseAbJson a lambda that builds Ab1141Configs from the JSON.
 */
package com.cs.bd.bdMediation.core.business.abTest.handlers

import com.cs.bd.bdMediation.core.business.abTest.configs.Ab1141Configs
import com.cs.bd.bdMediation.core.business.abTest.parseAbJson
import com.cs.bd.bdMediation.global.utils.LogUtils
import org.json.JSONObject

class AB1411Handler : IABHandler {
    private var _mConfigs = Ab1141Configs()
    val mConfigs get() = _mConfigs

    override suspend fun get(resp: String) {
        _mConfigs = parseAbJson(
            1141,
            true,
            resp,
            {
                val json = JSONObject(it)
                val abConfigJsonArray = json.optJSONArray("cfgs")
                // Only the first entry of the cfgs array is parsed; a missing or empty array keeps
                // the current configs.
                if (abConfigJsonArray != null && abConfigJsonArray.length() > 0) {
                    val cpmConfigure = abConfigJsonArray.get(0).toString()
                    LogUtils.i("ABServiceRequester", "订阅ab：${cpmConfigure}")
                    Ab1141Configs.fromJson(cpmConfigure)
                } else {
                    _mConfigs
                }
            },
            {
                // This second lambda also yields the current configs unchanged.
                _mConfigs
            }
        )
    }
}
