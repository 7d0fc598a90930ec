/*
 * Keeps a JSON list of accounts in shared preferences so that a user can sign in offline.
 * cacheAccount reads the list and sets the account's server type to "eav". It drops any entry with
 * the same user name and server type, then stores the account with its password replaced by a
 * salted PBKDF2 hash. offlineLogin reads the same list and checks a typed password against it. A
 * list that fails to parse makes caching store nothing and login report no account.
 */
package com.galronix.gs.online.app.ui.login

import android.util.Base64
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object AccountCache {
    private const val SPNAME = "account_cache"
    private const val ACCOUNTS = "accounts"
    private const val HASHED = "pbkdf2:"

    /**
     * offlineLogin returns ERROR_ACCOUNT_OR_PWD or ERROR_NO_ACCOUNT from these codes, and returns
     * the matching Account itself on success.
     */
    const val LOGIN_SUCCESS=0;
    const val ERROR_ACCOUNT_OR_PWD=1;
    const val ERROR_NO_ACCOUNT=2;
    fun cacheAccount(account: Account) {
        var p = SPUtils.getInstance(SPNAME)
        val allStr = p.getString(ACCOUNTS, "")
        val f = Gson()
        // The server type is overwritten before any matching, so every entry written here carries
        // "eav", the type offlineLogin looks for.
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
                    // An account cached before hashing is written again, hashed.
                    val filter = filter { account.userName == it.userName && it.pwd?.startsWith(HASHED) == true && pwdMatches(account.pwd, it.pwd) && account.serverType==it.serverType}
                    // A hashed entry that already matches is left alone, keeping its salt and
                    // skipping the write.
                    if (filter.isNotEmpty()) {
                        return@cacheAccount
                    }
                }
            }
            // Removing first keeps at most one entry per user name and server type.
            nlist.removeAll { account.userName == it.userName && account.serverType == it.serverType }
            // apply changes the caller's Account, so afterwards it holds the hash and not the
            // typed password.
            nlist.add(account.apply { pwd = hashPwd(pwd) })
            p.put(ACCOUNTS, f.toJson(nlist))
        } catch (e: Exception) {
        }
    }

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
                        val f2 = filter{userName == it.userName&&pwdMatches(pwd, it.pwd)&&it.serverType=="eav"}
                        if(f2.isEmpty()){
                            return ERROR_ACCOUNT_OR_PWD
                        }else{
                            //密码相同用户名相同返回用户数据
                            return f2[0]
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A stored list that cannot be parsed is treated as having no account.
            return ERROR_NO_ACCOUNT
        }
        return ERROR_NO_ACCOUNT
    }

    /** The password as cached: a salted PBKDF2 hash, "pbkdf2:<salt>:<hash>", never the password. */
    private fun hashPwd(
        pwd: String?,
        salt: String = Base64.encodeToString(ByteArray(16).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP)
    ): String {
        // For example, 10000 iterations give 256 bits, which is 32 bytes and 44 Base64 characters;
        // the 16-byte salt takes 24 characters.
        val spec = PBEKeySpec(pwd.orEmpty().toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256)
        val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        // Base64 never contains ':', so pwdMatches finds the salt at index 1 after splitting on
        // ':'.
        return HASHED + salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    /** Whether [pwd] is the cached one; an account cached before hashing keeps it as typed. */
    private fun pwdMatches(pwd: String?, stored: String?): Boolean =
        if (stored?.startsWith(HASHED) == true) hashPwd(pwd, stored.split(":")[1]) == stored else pwd == stored
}
