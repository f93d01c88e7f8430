package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.services.config.ApiUrls
import java.util.concurrent.TimeUnit

object ApiServices {

    lateinit var general: GeneralApiClient
        private set
    lateinit var stats: StatsApiClient
        private set
    lateinit var duels: DuelsApiClient
        private set
    lateinit var workshop: WorkshopApiClient
        private set
    lateinit var tournaments: TournamentsApiClient
        private set
    lateinit var globalMap: GlobalMapApi

    lateinit var httpClient: ch5
        private set

    @JvmStatic
    fun init(
        game: InfluenceGame?,
        apiUrls: ApiUrls,
        system: GameSystem
    ) {
        try {
            val generalHttpClient = createHttpClient(game, timeoutSeconds = 10)
            general = GeneralApiClient(
                api = createApi(
                    httpClient = generalHttpClient,
                    apiClass = GeneralApi::class.java,
                    baseUrl = apiUrls.general
                )
            )
            httpClient = createHttpClient(game, timeoutSeconds = 15)
            stats = StatsApiClient(
                api = createApi(
                    httpClient = httpClient,
                    apiClass = StatsApi::class.java,
                    baseUrl = apiUrls.stats
                )
            )
            duels = DuelsApiClient(
                api = createApi(
                    httpClient = httpClient,
                    apiClass = MatchApi::class.java,
                    baseUrl = apiUrls.duels
                ),
                gamesConfigRepository = system.gamesConfigRepository()
            )
            workshop = WorkshopApiClient(
                api = createApi(
                    httpClient = httpClient,
                    apiClass = WorkshopApi::class.java,
                    baseUrl = apiUrls.workshop
                )
            )
            tournaments = TournamentsApiClient(
                api = createApi(
                    httpClient = httpClient,
                    apiClass = TournamentApi::class.java,
                    baseUrl = apiUrls.tournaments
                )
            )

            val globalMapHttpClient = game?.let { createHttpClient(it, timeoutSeconds = 10) } ?: ch5.a().a(
                ns3 { message -> log(message) }.apply {
                    d(ns3.a.BODY)
                }
            ).b()
            globalMap = vb6.b()
                .d("http://203.0.113.1:8080/")
                .b(
                    uo3.f()
                )
                .g(
                    globalMapHttpClient
                )
                .e()
                .b(
                    GlobalMapApi::class.java
                )
        } catch (e: Exception) {
            game?.logger?.logError("Can't init ssl!", e)
        }
    }

    private fun createHttpClient(game: InfluenceGame?, timeoutSeconds: Long) : ch5 {
        return ch5.a()
            .d(timeoutSeconds, TimeUnit.SECONDS)
            .a(
                RequestInterceptor()
            )
            .a(
                ResponseInterceptor()
            )
            .a(
                ns3().apply {
                    // Full logging unless the game reports debug mode off
                    b(
                        if (game?.settings?.isDebug() != false) ns3.a.BODY
                        else ns3.a.NONE
                    )
                }
            ).b()
    }

    fun createDiscordApi(game: InfluenceGame?, logger: (String) -> Unit): DiscordApi {
        val discord = ApiUrls().discord
        val httpClient = game?.let { createHttpClient(it, timeoutSeconds = 10) } ?: ch5.a().a(
            ns3() { message -> logger(message) }.apply {
                d(ns3.a.BODY)
            }
        ).b()
        return vb6.b()
            .d(discord)
            .b(
                uo3.f()
            )
            .g(
                httpClient
            )
            .e()
            .b(
                DiscordApi::class.java
            )
    }


    fun <T> createApi(
        httpClient: ch5,
        apiClass: Class<T>,
        baseUrl: String
    ) : T {
        return vb6.b()
            .d(baseUrl)
            .a(
                he6.d()
            )
            .b(
                uo3.f()
            )
            .g(
                httpClient
            )
            .e()
            .b(
                apiClass
            )
    }
}
