// Stands in for the app's own server (R.string.data_url, served under /app/) and for the content
// server (R.string.base_url, served under /content/): one small in-memory server for the endpoints
// the data layer calls. Users, gold, withdrawals, coupons and tasks live in memory while it runs;
// categories, articles, videos, short videos, goods, tasks and rules come from content.json beside
// this file. Start it with ReplacementServer.start() (tests, the app's start command) or main().
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class ReplacementServer private constructor(val port: Int) {

    companion object {
        /** The port data_url and base_url name; the system property server.port may override it. */
        const val PORT = 18080
        private var running: ReplacementServer? = null

        /** Starts the server once and returns the running instance on later calls. */
        @JvmStatic
        @Synchronized
        fun start(): ReplacementServer {
            running?.let { return it }
            val server = ReplacementServer(System.getProperty("server.port")?.toIntOrNull() ?: PORT)
            running = server
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start()
            println("Replacement server on ${server.appUrl} and ${server.contentUrl}")
        }
    }

    val appUrl = "http://127.0.0.1:$port/app/"
    val contentUrl = "http://127.0.0.1:$port/content/"

    private class Reply(val status: Int, val type: String, val bytes: ByteArray)

    private class User(val id: Long, val openId: String, var token: String, val device: String, val channel: Long) {
        val created = now()
        val inviteCode = "Q" + (100000 + id)
        var gold = 0L
        var cashCents = 0L
        var withdrawnCents = 0L
        var taolijinCents = 0L
        var shopCents = 0L
        var account = ""
        var accountName = ""
        var taobaoAuth = false
        var parentId = 0L
        val goldFlow = ArrayList<Map<String, Any>>()
        val cashFlow = ArrayList<Map<String, Any>>()
        val withdrawals = ArrayList<Map<String, Any>>()
        val orders = ArrayList<MutableMap<String, Any>>()
        var day = ""
        var dayGold = 0L
        var dayIncentives = 0
        var dayClicks = 0
        var dayTasks = 0
        var appliedTask = -1L
        var signDay = ""
        var boxOpened = 0L
        val reads = HashMap<String, Int>()
        val walkStarted = HashMap<Long, Long>()
        val bubbles = ArrayList<Map<String, Any>>()
        var bubbleTime = System.currentTimeMillis()
        var bubbleCount = 0
        val popupDays = HashMap<Int, String>()
        val seenShortVideos = HashSet<String>()
    }

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val data: JsonObject = JsonParser.parseString(
        findContentFile().readText()
            .replace("{img}", contentUrl + "img/")
            .replace("{content}", contentUrl)
            .replace("{app}", appUrl)
    ).asJsonObject
    private val rules = data.getAsJsonObject("rules")
    private val texts = data.getAsJsonObject("texts")
    private val pageSize = rule("page_size").toInt()
    private val users = ArrayList<User>()
    private val byToken = HashMap<String, User>()
    private var nextId = 1000L
    private val images = HashMap<Int, ByteArray>()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)

    init {
        http.executor = Executors.newFixedThreadPool(4)
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
    }

    private fun findContentFile(): File {
        System.getProperty("server.content")?.let { return File(it) }
        val starts = listOfNotNull(File(System.getProperty("user.dir")),
            ReplacementServer::class.java.protectionDomain.codeSource?.location?.let { File(it.toURI()) })
        for (start in starts) {
            var dir: File? = start.absoluteFile
            while (dir != null) {
                val file = File(dir, "stubs/server/content.json")
                if (file.isFile) return file
                dir = dir.parentFile
            }
        }
        throw IllegalStateException("stubs/server/content.json not found (set -Dserver.content)")
    }

    // ---------------------------------------------------------------- HTTP

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val request = parseRequest(exchange)
            val path = exchange.requestURI.path
            synchronized(this) {
                when {
                    path.startsWith("/app/") -> app(path.removePrefix("/app/"), request)
                    path.startsWith("/content/") -> content(path.removePrefix("/content/"), request)
                    path.startsWith("/config/") -> config(path.removePrefix("/config/"))
                    else -> null
                }
            } ?: Reply(404, "text/plain", "not found".toByteArray())
        } catch (e: Exception) {
            Reply(500, "text/plain", e.toString().toByteArray())
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        exchange.responseBody.use { it.write(reply.bytes) }
    }

    /** The JSON body of a POST, with the query parameters of a GET added. */
    private fun parseRequest(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8).trim()
        val request = if (text.startsWith("{")) JsonParser.parseString(text).asJsonObject else JsonObject()
        exchange.requestURI.rawQuery?.split("&")?.forEach { pair ->
            val parts = pair.split("=", limit = 2)
            if (parts[0].isNotEmpty() && !request.has(parts[0])) {
                request.addProperty(parts[0], URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8"))
            }
        }
        return request
    }

    private fun json(value: Any?) = Reply(200, "application/json;charset=utf-8", gson.toJson(value).toByteArray())

    /** The app server's wrapper {code, msg, count, data}: 200 is ok, 600 an unknown or expired token. */
    private fun wrap(code: Int, msg: String, data: Any?, count: Int = 0) =
        linkedMapOf("code" to code, "msg" to msg, "count" to count, "data" to data)

    private fun ok(data: Any?, count: Int = 0) = json(wrap(200, "success", data, count))

    private fun fail(code: Int, msg: String) = json(wrap(code, msg, null))

    /** The wrapper Base64-coded, as the coupon replies are decoded (decodeBase64BaseParamOrNull). */
    private fun okBase64(data: Any?) = Reply(200, "text/plain;charset=utf-8",
        Base64.getEncoder().encode(gson.toJson(wrap(200, "success", data)).toByteArray()))

    /** The content server's wrapper {success, data}. */
    private fun found(data: Any?) = json(linkedMapOf("success" to (data != null), "data" to data))

    private fun page(title: String, body: String) = Reply(200, "text/html;charset=utf-8",
        ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
            "<body><h2>$title</h2>$body</body></html>").toByteArray())

    // ---------------------------------------------------------------- helpers

    private fun rule(name: String) = rules.get(name).asLong

    private fun ruleList(name: String) = rules.getAsJsonArray(name).map { it.asLong }

    private fun JsonObject.text(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun JsonObject.number(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString?.toDoubleOrNull() ?: 0.0

    private fun list(name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }

    private fun <T> pageOf(items: List<T>, page: Int): List<T> {
        val from = (maxOf(page, 1) - 1) * pageSize
        return if (from >= items.size) emptyList() else items.subList(from, minOf(items.size, from + pageSize))
    }

    /** A refresh never runs dry: the page number wraps round the pages there are. */
    private fun <T> refreshPage(items: List<T>, page: Int): List<T> {
        val pages = maxOf(1, (items.size + pageSize - 1) / pageSize)
        return pageOf(items, (maxOf(page, 1) - 1) % pages + 1)
    }

    private fun yuan(cents: Long) = cents / 100.0

    private fun money(cents: Long) = String.format("%.2f", yuan(cents))

    private fun user(request: JsonObject): User? =
        byToken[request.text("AuthToken").ifEmpty { request.text("authtoken") }]

    private fun newUser(openId: String, request: JsonObject): User {
        val user = User(++nextId, openId, newToken(), request.text("device_number"), request.number("applay_channel").toLong())
        user.taolijinCents = (rules.get("new_user_taolijin").asDouble * 100).toLong()
        users.add(user)
        byToken[user.token] = user
        reward(user, rule("new_user_gold"), "新用户奖励", counted = false)
        return user
    }

    private fun newToken() = java.util.UUID.randomUUID().toString().replace("-", "")

    /** Daily counters start again on a new day. */
    private fun rollDay(user: User) {
        val today = today()
        if (user.day != today) {
            user.day = today
            user.dayGold = 0
            user.dayIncentives = 0
            user.dayClicks = 0
            user.dayTasks = 0
        }
    }

    private fun reachedDayLimit(user: User) = user.dayGold >= rule("day_limit")

    /** Adds gold, within the day limit if it counts, and records it in the gold list; returns the gold added. */
    private fun reward(user: User, amount: Long, title: String, counted: Boolean = true): Long {
        rollDay(user)
        val added = if (counted) minOf(amount, maxOf(0L, rule("day_limit") - user.dayGold)) else amount
        if (added > 0) {
            user.gold += added
            if (counted) user.dayGold += added
            user.goldFlow.add(0, flow(title, "+${added}金币", "+0.00元"))
        }
        return added
    }

    private fun flow(type: String, gold: String, cash: String) =
        linkedMapOf<String, Any>("type" to type, "gold" to gold, "cash" to cash, "create_time" to now())

    private fun goldCoins(user: User, prizeType: Int, gold: Long, type: Int, duration: Long): Map<String, Any> {
        val ads = list("own_ads")
        val ad = ads[user.goldFlow.size % ads.size]
        return linkedMapOf("prize_type" to prizeType, "gold" to gold, "duration" to duration, "type" to type.toString(),
            "ad_url" to ad.text("ad_url"), "ad_img" to ad.text("img1"), "ad_gold" to rule("ad_gold"),
            "ad_id" to ad.get("id").asLong)
    }

    private fun loginData(user: User) = linkedMapOf<String, Any>(
        "parent_id" to user.parentId, "unionid" to "union-" + user.openId, "openid" to user.openId,
        "user_name" to "用户${user.id}", "sex" to 0, "avatar" to contentUrl + "img/${user.id % 8 + 1}.png",
        "device_number" to user.device, "apply_channel" to user.channel, "invitation_code" to user.inviteCode,
        "create_time" to user.created, "id" to user.id, "birthday" to "", "hobby" to "", "education" to "",
        "job" to "", "gold" to user.gold, "cash" to yuan(user.cashCents), "withdraw" to yuan(user.withdrawnCents),
        "AuthToken" to user.token, "single_duration" to rule("read_seconds"), "GoldToRmb" to rule("gold_to_rmb"),
        "taolijin" to yuan(user.taolijinCents), "zixun_amount" to yuan(user.cashCents),
        "shop_amount" to yuan(user.shopCents))

    private fun withdraw(user: User, cents: Long): Map<String, Any> {
        val record = linkedMapOf<String, Any>("id" to (users.sumOf { it.withdrawals.size } + 1).toString(),
            "user_id" to user.id.toString(), "amount" to money(cents), "withdraw_account_name" to user.accountName,
            "withdraw_account" to user.account, "withdraw_type" to "支付宝", "status" to "审核中",
            "create_time" to now(), "update_time" to now())
        user.withdrawals.add(0, record)
        return record
    }

    // ---------------------------------------------------------------- the app's server (data_url)

    private fun app(name: String, request: JsonObject): Reply? {
        when (name) {
            "getsetting" -> return settings(request)
            "login" -> return login(request)
            "paylist" -> return ok(rules.getAsJsonArray("withdraw_amounts"))
            "xieyi", "yinsi" -> return page(if (name == "xieyi") "隐私政策" else "隐私协议", texts.text(name))
            "share" -> return sharePage(request)
        }
        val user = user(request) ?: return fail(600, "登录已过期，请重新登录")
        rollDay(user)
        return when (name) {
            "getuserinfo" -> ok(loginData(user))
            "checkgold" -> gold(user, request, false)
            "getgold" -> gold(user, request, true)
            "excitation" -> incentive(user, request)
            "smallvideo" -> shortVideoGold(user, request)
            "activity" -> activity(user, request)
            "exchange" -> exchange(user)
            "goldlist" -> ok(pageOf(user.goldFlow, request.number("page").toInt()), user.goldFlow.size)
            "cashlist" -> ok(pageOf(user.cashFlow, request.number("page").toInt()), user.cashFlow.size)
            "isbindacount" -> ok(mapOf("account" to user.account, "account_name" to user.accountName))
            "bindaccount" -> bindAccount(user, request)
            "withdraw" -> withdrawCash(user, request)
            "withdrawlist" -> ok(user.withdrawals, user.withdrawals.size)
            "getboxstatus" -> ok(mapOf("time" to boxTimeLeft(user), "gold" to rule("box_gold")))
            "openbox" -> openBox(user)
            "getpop" -> popup(user, request.number("type").toInt())
            "qrcode" -> ok(mapOf("title" to data.getAsJsonObject("share").text("title"),
                "content" to data.getAsJsonObject("share").text("content"),
                "icon_url" to data.getAsJsonObject("share").text("icon_url"),
                "share_url" to appUrl + "share?invite_code=" + user.inviteCode))
            else -> null
        }
    }

    /** A remote-config value (ProbeApi.requestConfig): text as it is, anything else as JSON; unknown keys are not found. */
    private fun config(key: String): Reply? {
        val value = data.getAsJsonObject("config").get(key) ?: return null
        val text = if (value.isJsonPrimitive) value.asString else gson.toJson(value)
        return Reply(200, "text/plain;charset=utf-8", text.toByteArray())
    }

    /** Settings from the data file; with ads off a guest account is opened and its token handed out. */
    private fun settings(request: JsonObject): Reply {
        val settings = data.getAsJsonObject("settings").deepCopy()
        var token = ""
        if (settings.get("is_open_ad").asInt == 0) {
            token = (user(request) ?: newUser("guest-" + newToken(), request)).token
        }
        settings.addProperty("AuthToken", token)
        return ok(settings)
    }

    /** The WeChat sign-in stand-in hands over open_id and access_token; a new open_id opens an account. */
    private fun login(request: JsonObject): Reply {
        val openId = request.text("open_id")
        if (openId.isEmpty() || request.text("access_token").isEmpty()) return fail(400, "微信授权失败")
        val user = users.firstOrNull { it.openId == openId } ?: newUser(openId, request).also { fan ->
            // a sign-up through an invitation link joins the inviter's team
            fan.parentId = users.firstOrNull { it.inviteCode == request.text("invite_code") }?.id ?: 0L
        }
        byToken.remove(user.token)
        user.token = newToken()
        byToken[user.token] = user
        return ok(loginData(user))
    }

    /** type 1 article, 2 video: 1st to 3rd reward per content, then a small one; type 3 the daily sign-in. */
    private fun gold(user: User, request: JsonObject, claim: Boolean): Reply {
        val type = request.number("type").toInt()
        if (type == 3) {
            if (user.signDay == today()) return ok(goldCoins(user, 2, 0, type, 0))
            var gold = rule("sign_in_gold")
            if (claim) {
                user.signDay = today()
                gold = reward(user, gold, "每日签到")
            }
            return ok(goldCoins(user, 1, gold, type, 0))
        }
        val key = "$type:${request.text("content_id")}"
        val times = user.reads[key] ?: 0
        val amounts = ruleList("read_gold")
        val prizeType = if (reachedDayLimit(user)) 3 else if (times < amounts.size) 1 else 2
        var gold = if (prizeType == 3) 0 else amounts.getOrElse(times) { rule("read_gold_after") }
        if (claim && prizeType < 3) {
            gold = reward(user, gold, if (type == 1) "阅读文章返奖" else "观看视频返奖")
            user.reads[key] = times + 1
        }
        return ok(goldCoins(user, prizeType, gold, type, rule("read_seconds")))
    }

    /** The next rewarded-video offer halves with each one watched today. */
    private fun incentiveOffer(user: User): Long =
        if (reachedDayLimit(user)) 0 else maxOf(10L, rule("incentive_gold") / (1L shl minOf(user.dayIncentives, 6)) / 10 * 10)

    /** gold 0 asks for the next offer; a positive gold is added up to the offer made. */
    private fun incentive(user: User, request: JsonObject): Reply {
        val gold = request.number("gold").toLong()
        if (gold > 0) {
            reward(user, minOf(gold, incentiveOffer(user)), "激励视频返奖")
            user.dayIncentives++
        }
        return ok(goldCoins(user, 1, incentiveOffer(user), 0, 0))
    }

    private fun shortVideoGold(user: User, request: JsonObject): Reply {
        val gold = request.number("gold").toLong()
        if (gold > 0) reward(user, minOf(gold, rule("short_video_gold")), "观看小视频返奖")
        val offer = if (reachedDayLimit(user)) 0 else rule("short_video_gold")
        return ok(goldCoins(user, 1, offer, 0, rule("short_video_seconds")))
    }

    /** gold 0 applies for the task, a positive gold completes it; data.gold is the next task's prize. */
    private fun activity(user: User, request: JsonObject): Reply {
        val taskId = request.number("activity_id").toLong()
        val gold = request.number("gold").toLong()
        if (gold == 0L) {
            user.appliedTask = taskId
        } else if (user.appliedTask == taskId && user.dayTasks < rule("activity_times")) {
            reward(user, minOf(gold, rule("activity_gold")), "互动任务奖励")
            user.dayTasks++
        }
        val next = if (user.dayTasks < rule("activity_times") && !reachedDayLimit(user)) rule("activity_gold") else 0
        return ok(goldCoins(user, 1, next, 0, 0))
    }

    /** All whole cents' worth of gold turns into cash at GoldToRmb gold a yuan. */
    private fun exchange(user: User): Reply {
        val rate = rule("gold_to_rmb")
        val cents = user.gold * 100 / rate
        if (cents <= 0) return fail(201, "金币不足")
        val spent = cents * rate / 100
        user.gold -= spent
        user.cashCents += cents
        user.goldFlow.add(0, flow("金币兑换", "-${spent}金币", "+${money(cents)}元"))
        user.cashFlow.add(0, flow("金币兑换", "-${spent}金币", "+${money(cents)}元"))
        return ok(goldCoins(user, 1, spent, 0, 0))
    }

    private fun bindAccount(user: User, request: JsonObject): Reply {
        if (request.text("account").isEmpty() || request.text("account_name").isEmpty()) return fail(400, "账号信息不完整")
        user.account = request.text("account")
        user.accountName = request.text("account_name")
        return ok(mapOf("account" to user.account, "account_name" to user.accountName))
    }

    private fun withdrawCash(user: User, request: JsonObject): Reply {
        val cents = Math.round(request.number("cash") * 100)
        if (user.account.isEmpty()) return fail(201, "请先绑定支付宝账号")
        if (cents <= 0 || cents > user.cashCents) return fail(201, "余额不足")
        user.cashCents -= cents
        user.withdrawnCents += cents
        user.cashFlow.add(0, flow("提现", "0金币", "-${money(cents)}元"))
        return ok(withdraw(user, cents))
    }

    private fun boxTimeLeft(user: User) =
        maxOf(0L, user.boxOpened + rule("box_seconds") * 1000 - System.currentTimeMillis())

    private fun openBox(user: User): Reply {
        val left = boxTimeLeft(user)
        if (left > 0) return ok(mapOf("time" to left, "gold" to 0))
        user.boxOpened = System.currentTimeMillis()
        return ok(mapOf("time" to 0, "gold" to reward(user, rule("box_gold"), "时段奖励")))
    }

    /** Each area's pop-up shows once a day. */
    private fun popup(user: User, type: Int): Reply {
        val popup = list("popups").firstOrNull { it.get("type").asInt == type } ?: return fail(404, "没有弹窗")
        if (user.popupDays[type] == today()) return fail(201, "今日已展示")
        user.popupDays[type] = today()
        return ok(popup)
    }

    private fun sharePage(request: JsonObject): Reply {
        val code = user(request)?.inviteCode ?: request.text("invite_code")
        val share = data.getAsJsonObject("share")
        return page(share.text("title"), "<p>${share.text("content")}</p><p>邀请码：$code</p>")
    }

    // ---------------------------------------------------------------- the content server (base_url)

    private fun content(name: String, request: JsonObject): Reply? {
        val user = user(request)
        user?.let { rollDay(it) }
        return when {
            name.startsWith("img/") -> image(name.removePrefix("img/").removeSuffix(".png").toIntOrNull() ?: 0)
            name == "category/article/list" -> found(data.getAsJsonArray("news_categories"))
            name == "category/video/list" -> found(data.getAsJsonArray("video_categories"))
            name == "article/refresh/list" -> found(refreshPage(rows("articles", "news_categories", request), request.number("page").toInt()))
            name == "article/list" -> found(pageOf(rows("articles", "news_categories", request), request.number("page").toInt()))
            name == "video/refresh/list" -> found(refreshPage(rows("videos", "video_categories", request), request.number("page").toInt()))
            name == "video/list" -> found(pageOf(rows("videos", "video_categories", request), request.number("page").toInt()))
            name.startsWith("article/get/") -> found(list("articles").firstOrNull { it.text("id") == name.removePrefix("article/get/") })
            name.startsWith("video/get/") -> found(list("videos").firstOrNull { it.text("id") == name.removePrefix("video/get/") })
            name == "smallvideo/refresh/list" -> found(shortVideos(user, request.number("page").toInt()))
            name == "news/notice" -> page("常见问题", texts.text("notice"))
            name == "jump" -> jumpPage(request)
            name == "news/ownads" -> ok(data.getAsJsonArray("own_ads"))
            name == "taoliji/list" -> goodsList(user, request.number("page").toInt())
            name == "taoliji/goodsinfo" -> list("goods").firstOrNull { it.text("goodsId") == request.text("goodsId") }
                ?.let { okBase64(goodsDetails(it)) } ?: fail(404, "商品不存在")
            user == null -> if (name in accountPaths || name.startsWith("taoliji/")) fail(600, "登录已过期，请重新登录") else null
            name == "news/Updatevideostatus" -> { user.seenShortVideos.add(request.text("id")); ok(null) }
            name == "gettasklist" -> ok(list("walk_tasks").map { walkTask(user, it) })
            name == "gettask" -> walkTaskAction(user, request)
            name == "walkgoldlist" -> ok(walkBubbles(user))
            name == "Getwalkgold" -> walkGold(user, request.number("id").toInt())
            name == "gold/allads" -> clickAd(user, request)
            name == "user/auth" -> ok(mapOf("status" to (if (user.taobaoAuth) 1 else 0), "appkey" to "", "pid" to "",
                "auth_url" to contentUrl + "jump?auth=1&authtoken=" + user.token))
            name.startsWith("taoliji/") -> coupons(user, name.removePrefix("taoliji/"), request)
            else -> null
        }
    }

    private val accountPaths = setOf("news/Updatevideostatus", "gettasklist", "gettask", "walkgoldlist", "Getwalkgold",
        "gold/allads", "user/auth")

    /** Rows of the asked category; the first category of a list (推荐) holds them all. */
    private fun rows(rowsName: String, categoriesName: String, request: JsonObject): List<JsonObject> {
        val categoryId = request.number("categoryId").toInt()
        if (data.getAsJsonArray(categoriesName)[0].asJsonObject.get("id").asInt == categoryId) return list(rowsName)
        return list(rowsName).filter { it.get("categoryId").asInt == categoryId }
    }

    /** Short videos the user has not marked watched (news/Updatevideostatus); all again once every one is. */
    private fun shortVideos(user: User?, page: Int): List<JsonObject> {
        var unseen = list("short_videos").filter { user == null || it.text("Id") !in user.seenShortVideos }
        if (unseen.isEmpty()) {
            user?.seenShortVideos?.clear()
            unseen = list("short_videos")
        }
        return refreshPage(unseen, page)
    }

    /** A solid-colour PNG, its colour picked by its number. */
    private fun image(number: Int): Reply {
        val bytes = images.getOrPut(number) {
            val image = BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB)
            val graphics = image.createGraphics()
            graphics.color = Color.getHSBColor((number * 37 % 360) / 360f, 0.45f, 0.85f)
            graphics.fillRect(0, 0, 160, 120)
            graphics.dispose()
            ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
        return Reply(200, "image/png", bytes)
    }

    /** The page behind article and goods links, own ads, the Taobao sign-in stand-in and R.string.jump_url. */
    private fun jumpPage(request: JsonObject): Reply {
        list("articles").firstOrNull { it.text("id") == request.text("article") }?.let {
            return page(it.text("title"), "<p>${it.text("author")} ${it.text("publish")}</p>${it.text("content")}")
        }
        list("videos").firstOrNull { it.text("id") == request.text("video") }?.let {
            return page(it.text("title"), "<p>${it.text("author")}</p><p><a href=\"${it.text("videoUrl")}\">播放</a></p>")
        }
        list("goods").firstOrNull { it.text("goodsId") == request.text("goodsId") }?.let {
            return page(it.text("title"), "<img src=\"${it.text("mainPic")}\"><p>券后价 ${goodsDetails(it)["actualPrice"]} 元</p>")
        }
        list("own_ads").firstOrNull { it.text("id") == request.text("ad") }?.let {
            return page(it.text("title"), "<img src=\"${it.text("img1")}\">")
        }
        if (request.text("auth") == "1") {
            val user = user(request) ?: return page("授权失败", "<p>请先登录</p>")
            user.taobaoAuth = true
            return page("授权成功", "<p>淘宝授权已完成，请返回应用</p>")
        }
        return page("热点资讯", list("articles").take(pageSize).joinToString("") {
            "<p><a href=\"${contentUrl}jump?article=${it.text("id")}\">${it.text("title")}</a></p>"
        })
    }

    /** task_status 0 not started, 1 running, 2 ready to claim; times in seconds. */
    private fun walkTask(user: User, task: JsonObject): Map<String, Any> {
        val time = task.get("time").asLong
        val started = user.walkStarted[task.get("id").asLong]
        val remain = if (started == null) time else maxOf(0L, time - (System.currentTimeMillis() - started) / 1000)
        val status = if (started == null) 0 else if (remain > 0) 1 else 2
        return linkedMapOf("id" to task.get("id").asLong, "img" to task.text("img"), "title" to task.text("title"),
            "desc" to task.text("desc"), "time" to time, "time_string" to "${time / 60}分钟", "task_status" to status,
            "remain_time" to remain, "gold" to task.get("gold").asLong)
    }

    /** type 1 starts a walk task, type 2 claims its gold once its time has run. */
    private fun walkTaskAction(user: User, request: JsonObject): Reply {
        val task = list("walk_tasks").firstOrNull { it.get("id").asLong == request.number("task_id").toLong() }
            ?: return fail(404, "任务不存在")
        val id = task.get("id").asLong
        val state = walkTask(user, task)
        when (request.number("type").toInt()) {
            1 -> if (state["task_status"] == 0) user.walkStarted[id] = System.currentTimeMillis() else return fail(201, "任务已开始")
            2 -> {
                if (state["task_status"] != 2) return fail(201, "任务未完成")
                user.walkStarted.remove(id)
                val gold = reward(user, task.get("gold").asLong, "走路任务奖励")
                return ok(linkedMapOf("task_status" to 0, "remain_time" to 0, "time" to state["time"], "gold" to gold))
            }
            else -> return fail(400, "未知操作")
        }
        val running = walkTask(user, task)
        return ok(linkedMapOf("task_status" to running["task_status"], "remain_time" to running["remain_time"],
            "time" to running["time"], "gold" to running["gold"]))
    }

    /** Walk-gold bubbles: one more every walk_bubble_seconds, up to walk_bubbles waiting. */
    private fun walkBubbles(user: User): List<Map<String, Any>> {
        val every = rule("walk_bubble_seconds") * 1000
        val amounts = ruleList("walk_bubble_gold")
        while (user.bubbles.size < rule("walk_bubbles") && System.currentTimeMillis() - user.bubbleTime >= 0) {
            val id = ++user.bubbleCount
            user.bubbles.add(linkedMapOf("id" to id, "user_id" to user.id, "gold" to amounts[id % amounts.size]))
            user.bubbleTime += every
        }
        // While every bubble waits, the clock stands: the next comes one interval after a claim.
        if (user.bubbles.size >= rule("walk_bubbles")) user.bubbleTime = maxOf(user.bubbleTime, System.currentTimeMillis() + every)
        return user.bubbles
    }

    private fun walkGold(user: User, id: Int): Reply {
        val bubble = walkBubbles(user).firstOrNull { it["id"] == id } ?: return fail(404, "金币已领取")
        user.bubbles.remove(bubble)
        val gold = reward(user, bubble["gold"] as Long, "走路金币")
        return ok(linkedMapOf("id" to id, "user_id" to user.id, "gold" to gold))
    }

    /** An own-ad click pays the gold it carries, click_times a day; prize_type 0 means paid. */
    private fun clickAd(user: User, request: JsonObject): Reply {
        if (user.dayClicks >= rule("click_times") || reachedDayLimit(user)) return ok(goldCoins(user, 1, 0, 0, 0))
        user.dayClicks++
        val gold = reward(user, request.number("gold").toLong(), "广告点击奖励")
        return ok(goldCoins(user, 0, gold, 0, 0))
    }

    // ---------------------------------------------------------------- coupons (taoliji/*)

    private fun goodsRow(goods: JsonObject): MutableMap<String, Any> {
        val original = goods.number("originalPrice")
        val coupon = goods.number("couponPrice")
        val redBag = goods.number("redBag")
        val actual = Math.round((original - coupon - redBag) * 100) / 100.0
        return linkedMapOf("id" to goods.text("goodsId"), "goodsId" to goods.text("goodsId"), "title" to goods.text("title"),
            "mainPic" to goods.text("mainPic"), "originalPrice" to original, "actualPrice" to actual,
            "couponPrice" to coupon, "commissionRate" to goods.number("commissionRate"), "reductionPrice" to redBag,
            "discountPrice" to Math.round((original - coupon) * 100) / 100.0, "firstOrder" to redBag,
            "showTitle" to goods.text("title"))
    }

    private fun goodsDetails(goods: JsonObject): MutableMap<String, Any> {
        val row = goodsRow(goods)
        val commission = Math.round(row["actualPrice"] as Double * goods.number("commissionRate")) / 100.0
        row.putAll(linkedMapOf("shopType" to goods.text("shopType"), "couponStartTime" to today(),
            "couponEndTime" to SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + 30L * 86400000)),
            "redBag" to goods.number("redBag"), "returnMoney" to commission, "returnTtile" to "预估返",
            "subsidyMoney" to goods.number("redBag"), "subsidyTtile" to "礼金补贴",
            "imgs" to listOf(goods.text("mainPic")), "detailPics" to listOf(goods.text("mainPic"))))
        return row
    }

    private fun goodsList(user: User?, page: Int): Reply {
        val goods = list("goods")
        return okBase64(linkedMapOf("redbagTotal" to yuan(user?.taolijinCents ?: 0), "redRules" to texts.text("redRules"),
            "page" to maxOf(page, 1), "pageSize" to pageSize, "pages" to (goods.size + pageSize - 1) / pageSize,
            "list" to pageOf(goods, page).map { goodsRow(it) }))
    }

    private fun coupons(user: User, name: String, request: JsonObject): Reply? = when (name) {
        "gettaolijin" -> okBase64(mapOf("money" to yuan(user.taolijinCents)))
        "exchangelijin" -> exchangeCoupon(user, request.text("goodsId"))
        "getinviteinfo" -> okBase64(mapOf("invite_code" to user.inviteCode,
            "share_url" to appUrl + "share?invite_code=" + user.inviteCode,
            "img_list" to listOf(50, 51, 52).map { contentUrl + "img/$it.png" }))
        "myteam" -> team(user, request.number("page").toInt(), request.number("type").toInt(), "")
        "teamsearch" -> team(user, request.number("page").toInt(), 1, request.text("user_name"))
        "order" -> okBase64(orders(user.orders, request))
        "teamorder" -> ok(orders(users.filter { it.parentId == user.id }.flatMap { it.orders }, request))
        "peronprofit" -> okBase64(profit(user))
        "withdrawlist" -> ok(mapOf("shop_amount" to yuan(user.shopCents), "zixun_amount" to yuan(user.cashCents),
            "withdrawRules" to texts.text("withdrawRules")))
        "shopwithdrawprivilege" -> ok(mapOf("shopwithdraw_privilege" to (if (user.orders.isEmpty()) 0 else 1),
            "shopwithdrawRules" to texts.text("shopwithdrawRules"), "weixin" to texts.text("weixin"), "title" to "购物佣金提现"))
        "shopwithdraw" -> shopWithdraw(user, request)
        else -> null
    }

    /** Spends the goods' red bag from the user's coupon money and records the order with its commission. */
    private fun exchangeCoupon(user: User, goodsId: String): Reply {
        val goods = list("goods").firstOrNull { it.text("goodsId") == goodsId } ?: return fail(404, "商品不存在")
        val details = goodsDetails(goods)
        val redBagCents = Math.round(goods.number("redBag") * 100)
        if (redBagCents > user.taolijinCents) return fail(201, "礼金不足")
        user.taolijinCents -= redBagCents
        val commissionCents = Math.round(details["returnMoney"] as Double * 100)
        user.shopCents += commissionCents
        user.orders.add(0, linkedMapOf("userName" to "用户${user.id}", "avatar" to contentUrl + "img/${user.id % 8 + 1}.png",
            "goodsImg" to goods.text("mainPic"), "goodsTitle" to goods.text("title"), "orderAmount" to details["actualPrice"]!!,
            "buyerCommissionAmount" to yuan(commissionCents), "platform" to "淘宝", "tbType" to goods.text("shopType"),
            "platCreateTime" to now(), "platVerifyTime" to "", "status" to 10, "statusTitle" to "已付款", "tagImg" to "",
            "ordreType" to "自购", "platOrderNo" to "T" + System.currentTimeMillis(), "firstOrderReward" to 0.0,
            "directInvitationReward" to 0.0, "createdMillis" to System.currentTimeMillis()))
        return ok(mapOf("title" to "兑换成功", "title_desc" to "已使用${money(redBagCents)}元礼金",
            "url" to contentUrl + "jump?goodsId=" + goodsId))
    }

    /** Orders of the asked status (10 paid, 30 frozen, 40 settled, 50 void), or all for 0, paged. */
    private fun orders(all: List<Map<String, Any>>, request: JsonObject): Map<String, Any> {
        val status = request.number("status").toInt()
        val chosen = if (status != 0) all.filter { it["status"] == status } else all
        return mapOf("orderRules" to texts.text("orderRules"),
            "list" to pageOf(chosen, request.number("page").toInt()).map { it - "createdMillis" })
    }

    /** Direct fans (type 1) or their fans (type 2), optionally searched by name. */
    private fun team(user: User, page: Int, type: Int, name: String): Reply {
        val direct = users.filter { it.parentId == user.id }
        val indirect = users.filter { fan -> direct.any { it.id == fan.parentId } }
        val chosen = (if (type == 2) indirect else direct).filter { name.isEmpty() || "用户${it.id}".contains(name) }
        return ok(mapOf("fansRules" to texts.text("fansRules"), "count" to direct.size, "team_count" to direct.size + indirect.size,
            "user_list" to pageOf(chosen, page).map {
                mapOf("user_name" to "用户${it.id}", "avatar" to contentUrl + "img/${it.id % 8 + 1}.png", "create_time" to it.created)
            }))
    }

    /** Estimated commission of today's, yesterday's and this month's orders. */
    private fun profit(user: User): Map<String, Any> {
        val day = 86400000L
        val today = SimpleDateFormat("yyyy-MM-dd").parse(today()).time
        val month = SimpleDateFormat("yyyy-MM").let { it.parse(it.format(Date())).time }
        fun sum(from: Long, to: Long) = user.orders.filter { it["createdMillis"] as Long in from until to }
            .sumOf { it["buyerCommissionAmount"] as Double }
        val monthSum = sum(month, Long.MAX_VALUE)
        return mapOf("today_estimate" to sum(today, Long.MAX_VALUE), "yesterday_estimate" to sum(today - day, today),
            "month_estimate" to monthSum, "month_settlement" to monthSum, "profitRules" to texts.text("profitRules"))
    }

    private fun shopWithdraw(user: User, request: JsonObject): Reply {
        val cents = Math.round(request.number("shop_amount") * 100)
        if (user.orders.isEmpty()) return fail(201, texts.text("shopwithdrawRules"))
        if (user.account.isEmpty()) return fail(201, "请先绑定支付宝账号")
        if (cents <= 0 || cents > user.shopCents) return fail(201, "余额不足")
        user.shopCents -= cents
        return ok(withdraw(user, cents))
    }
}

private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

private fun today() = SimpleDateFormat("yyyy-MM-dd").format(Date())
