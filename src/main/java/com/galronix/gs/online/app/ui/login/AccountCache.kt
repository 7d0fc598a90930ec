/*
 * Keeps a JSON list of Account entries in SPUtils storage so logins can be checked without a
 * network. cacheAccount reads the list, stamps the account with server type "eav", and rewrites
 * the list only when those exact credentials are new. offlineLogin reads the same key and matches
 * only "eav" entries, so the stored JSON must stay a list of Account.
 */
package com.galronix.gs.online.app.ui.login

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object AccountCache {
    private const val SPNAME = "account_cache"
    private const val ACCOUNTS = "accounts"

    /**
     * Result codes that offlineLogin returns when it has no Account to return.
     */
    const val LOGIN_SUCCESS=0;
    const val ERROR_ACCOUNT_OR_PWD=1;
    const val ERROR_NO_ACCOUNT=2;
    fun cacheAccount(account: Account) {
        var p = SPUtils.getInstance(SPNAME)
        val allStr = p.getString(ACCOUNTS, "")
        val f = Gson()
        // Set before matching, so the duplicate check and the stored copy always use "eav", which
        // offlineLogin requires.
        account.serverType="eav"
        try {
            var accounts =
                f.fromJson<List<com.galronix.gs.online.app.ui.login.Account>>(
                    allStr,
                    object : TypeToken<List<com.galronix.gs.online.app.ui.login.Account>>() {}.type
                )
            val nlist = ArrayList<com.galronix.gs.online.app.ui.login.Account>()
            accounts?.run {
                if (isNotEmpty()) {
                    nlist.addAll(this)
                }
            }
            accounts?.run {
                if (isNotEmpty()) {
                    val filter = filter { account.userName == it.userName && account.pwd == it.pwd && account.serverType==it.serverType}
                    if (filter.isNotEmpty()) {
                        // The same user, password and server type are already stored, so the write
                        // is skipped.
                        return@cacheAccount
                    }
                }
            }
            // Drops any older entry for this user and server type, so a changed password leaves
            // one entry: for example, old pwd "a" is removed and new "b" is appended.
            nlist.removeAll { account.userName == it.userName && account.serverType == it.serverType }
            nlist.add(account)
            p.put(ACCOUNTS, f.toJson(nlist))
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the matching Account or an Int code, so callers must check the type of the result.
     */
    fun offlineLogin(userName: String?,pwd: String?):Any{
        var p = SPUtils.getInstance(SPNAME)
        val allStr = p.getString(ACCOUNTS, "")
        val f = Gson()
        try {
            var accounts =
                f.fromJson<List<com.galronix.gs.online.app.ui.login.Account>>(
                    allStr,
                    object : TypeToken<List<com.galronix.gs.online.app.ui.login.Account>>() {}.type
                )
            //判断有无该账户
            accounts?.run {
                if (isNotEmpty()) {
                    val filter = filter { userName == it.userName && it.serverType=="eav"}
                    if (filter.isNotEmpty()) {
                      //判断密码是否相同
                        val f2 = filter{userName == it.userName&&pwd==it.pwd&&it.serverType=="eav"}
                        if(f2.isEmpty()){
                            return ERROR_ACCOUNT_OR_PWD
                        }else{
                            //密码相同用户名相同返回用户数据
                            val list=ArrayList<Account>()
                            list.addAll(this.filter { userName == it.userName&&pwd==it.pwd&&it.serverType=="eav" })
                            return list[0]
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Stored JSON that cannot be parsed counts as no account.
            return ERROR_NO_ACCOUNT
        }
        return ERROR_NO_ACCOUNT
    }
}
