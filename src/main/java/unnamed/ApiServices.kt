/*
 * Builds and holds the Retrofit clients for the game's backend services, all using the Gson
 * converter. init must run before any client field is read. It saves the URL set, then builds a
 * 10-second client for the general API and one shared 15-second client for stats, duels, workshop
 * and tournaments. The global map gets a separate client. createDiscordApi and createApi build
 * more clients on demand from the same pieces.
 */
package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.services.config.ApiUrls
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient as ch5
import okhttp3.logging.HttpLoggingInterceptor as ns3
import retrofit2.Retrofit as vb6
import retrofit2.converter.gson.GsonConverterFactory as uo3

object ApiServices {

    /**
     * Assigned only inside init. Reading a client before init, or one that init never reached
     * because an earlier step threw, raises UninitializedPropertyAccessException.
     */
    lateinit var generalApi: GeneralApiClient
        private set
    lateinit var statsApi: StatsApiClient
        private set
    lateinit var duelsApi: DuelsApiClient
        private set
    lateinit var workshopApi: WorkshopApiClient
        private set
    lateinit var tournamentsApi: TournamentsApiClient
        private set
    /**
     * Unlike the other clients, its setter is public, so code outside this object can replace it
     * after init.
     */
    lateinit var globalMap: GlobalMapApi

    /**
     * The 15-second client that stats, duels, workshop and tournaments share; it is readable from
     * outside but only init assigns it.
     */
    lateinit var httpClient: ch5
        private set

    /**
     * The addresses given to init; the Discord client is built from them later.
     */
    private var apiUrls = ApiUrls()

    /**
     * Returns the object itself, so ApiServices.instance and ApiServices are the same singleton.
     */
    val instance: ApiServices
        get() = this

    @JvmStatic
    fun init(
        game: InfluenceGame?,
        apiUrls: ApiUrls,
        system: PlatformServices
    ) {
        // Stored before the try, so createDiscordApi sees these URLs even if building a client
        // below throws.
        this.apiUrls = apiUrls
        try {
            // The general API alone gets this 10-second client; the services after it share the
            // 15-second one.
            val generalHttpClient = createHttpClient(game, timeoutSeconds = 10)
            generalApi = GeneralApiClient(
                api = createApi(
                    httpClient = generalHttpClient,
                    apiClass = GeneralApi::class.java,
                    baseUrl = apiUrls.general
                )
            )
            httpClient = createHttpClient(game, timeoutSeconds = 15)
            statsApi = StatsApiClient(
                api = createApi(
                    httpClient = httpClient,
                    apiClass = StatsApi::class.java,
                    baseUrl = apiUrls.stats
                )
            )
            // Duels additionally receives the platform's social helper as localDataGuard.
            duelsApi = DuelsApiClient(
                api = createApi(
                    httpClient = httpClient,
                    apiClass = MatchApi::class.java,
                    baseUrl = apiUrls.duels
                ),
                localDataGuard = system.getSocialHelper()
            )
            workshopApi = WorkshopApiClient(
                api = createApi(
                    httpClient = httpClient,
                    apiClass = WorkshopApi::class.java,
                    baseUrl = apiUrls.workshop
                )
            )
            tournamentsApi = TournamentsApiClient(
                api = createApi(
                    httpClient = httpClient,
                    apiClass = TournamentApi::class.java,
                    baseUrl = apiUrls.tournaments
                )
            )

            // With a game, the global map gets its own 10-second client with the usual
            // interceptors. Without one, it gets a bare client that logs full bodies through
            // log().
            val globalMapHttpClient = game?.let { createHttpClient(it, timeoutSeconds = 10) } ?: ch5.Builder().addInterceptor(
                ns3 { message -> log(message) }.apply {
                    setLevel(ns3.Level.BODY)
                }
            ).build()
            // Appends '/' because Retrofit's baseUrl rejects a URL whose path does not end in '/'.
            // The other URLs are passed as given and must already end that way.
            globalMap = vb6.Builder()
                .baseUrl("${apiUrls.base}/")
                .addConverterFactory(
                    uo3.create()
                )
                .client(
                    globalMapHttpClient
                )
                .build()
                .create(
                    GlobalMapApi::class.java
                )
        } catch (e: Exception) {
            // Any failure in the steps above lands here. It is logged only when a game and its
            // logger exist; otherwise it is dropped. The fields not yet assigned stay unset.
            game?.logger?.logError("Can't init ssl!", e)
        }
    }

    /**
     * Only the read timeout is set here. Logging is at BODY level when game, its platform or the
     * isDebug result is null.
     */
    private fun createHttpClient(game: InfluenceGame?, timeoutSeconds: Long) : ch5 {
        // Interceptors run in the order added, so the logger sees each request after
        // RequestInterceptor and ResponseInterceptor have handled it.
        return ch5.Builder()
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor(
                RequestInterceptor()
            )
            .addInterceptor(
                ResponseInterceptor()
            )
            .addInterceptor(
                ns3().apply {
                    // Full logging unless the game reports debug mode off
                    setLevel(
                        if (game?.platform?.isDebug() != false) ns3.Level.BODY
                        else ns3.Level.NONE
                    )
                }
            ).build()
    }

    /**
     * Uses the URLs from the last init, or a default ApiUrls() if init never ran. The logger
     * callback is used only when game is null.
     */
    fun createDiscordApi(game: InfluenceGame?, logger: (String) -> Unit): DiscordApi {
        val discord = apiUrls.discord
        val httpClient = game?.let { createHttpClient(it, timeoutSeconds = 10) } ?: ch5.Builder().addInterceptor(
            ns3 { message -> logger(message) }.apply {
                setLevel(ns3.Level.BODY)
            }
        ).build()
        // apiUrls.discord is used unchanged, so it must already end in '/'.
        return vb6.Builder()
            .baseUrl(discord)
            .addConverterFactory(
                uo3.create()
            )
            .client(
                httpClient
            )
            .build()
            .create(
                DiscordApi::class.java
            )
    }


    /**
     * Builds one Retrofit proxy for apiClass on the given client. Each call creates a new Retrofit
     * instance, so callers should keep the result rather than call this repeatedly.
     */
    fun <T> createApi(
        httpClient: ch5,
        apiClass: Class<T>,
        baseUrl: String
    ) : T {
        return vb6.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(
                uo3.create()
            )
            .client(
                httpClient
            )
            .build()
            .create(
                apiClass
            )
    }
}

/**
 * The clients as screens reach them.
 */
val BaseScreen<*>.apiServices: ApiServices
    get() = ApiServices

/**
 * Another name for the same singleton; no separate instance exists.
 */
typealias ApiBackend = ApiServices

/**
 * The clients, as the team map's views reach them.
 */
val auth: ApiServices
    get() = ApiServices
