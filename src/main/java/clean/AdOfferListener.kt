package clean

/**
 * Set on an AdOffer (AdOffer.listener), which hands itself over; released with the offer.
 */
interface AdOfferListener {
    fun setAdOffer(adOffer: AdOffer)

    fun destroy()
}
