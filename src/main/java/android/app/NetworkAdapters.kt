package android.app

// The five network adapters under the names that AdvertiseSdk.initModules registers them by
// (which letter stood for which network is not known; each gets one adapter).
typealias Z = AppLovinAdapter
typealias y0 = GoogleAdsAdapter
typealias r1 = MBridgeAdapter
typealias H1 = PangleAdapter
typealias W1 = BigoAdapter
