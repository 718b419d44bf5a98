package app.onboarding2

import com.valnevex.marketplace.model.onboarding.OnboardingImage

/** The welcome images of the onboarding service, in server order. */
class OnboardingData(val images: List<OnboardingImage>)
