/*
 * Works as a hand-written dependency container. Each accessor or inject step checks a public
 * field, creates the instance only when that field is null, stores it and reuses it on later
 * calls. inject and getAuctionParser share one OfferListParser from getOfferListParser and one
 * service-type parser from getServiceTypeParser. getServiceTypeParser builds a chain in which each
 * parser's owner is the next cached object, ending in a StateHolder whose three slots hold further
 * cached objects. Because the fields are public, a value set from outside before first use is
 * reused rather than created, and its wiring steps are skipped.
 */
package app.render;

import androidx.activity.j_2;

import app.api.errors.ErrorParser;
import app.auction.AuctionParser;
import app.auction.parse.BestOfferParser;
import app.auction.parse.BidDetailParser;
import app.auction.parse.BidParser;
import app.auction.parse.ModeParser;
import app.base2.BaseScreen;
import app.base2.ScreenWithController;
import app.json.BannerJsonParser;
import app.json.JsonUtils;
import app.json.JsonValueParser;
import app.json.ModelStore;
import app.json.VehicleJsonParser;
import app.message.MessageListParser;
import app.offers.OfferListParser;
import app.onboarding.OnboardingKeys;
import app.collections.AbstractCollectionBase;
import app.session.SessionStore;
import data.events.EventsBundle;
import data.events.EventsResponseParser;
import app.helpers.JsonHelper;
import model.state.StateHolder;

/**
 * Holds lazily created shared instances and hands them to the objects that need them.
 */
public final class ViewConfig {
    public VehicleJsonParser columnBuffer;
    public AuctionParser primaryCache;
    public ModelStore sweepCache;
    public ModelStore tweenCache;
    public VehicleJsonParser badgeTable;
    public JsonUtils bounceCache;
    public BannerJsonParser pulseCache;
    public BannerJsonParser jitterCache;
    public ScreenWithController hintSource;
    public BestOfferParser bestOfferParser;
    public VehicleJsonParser rippleCache;
    public BidParser bidParser1;
    public VehicleJsonParser primaryBuffer2;
    public ModeParser modeParser;
    public ModelStore spinCache;
    public BannerJsonParser dashCache;
    public JsonUtils shimmerCache;
    public BidParser bidParser2;
    public BannerJsonParser overlayTable;
    public EventsResponseParser shapeCache;
    public VehicleJsonParser matrixBuffer;
    public JsonUtils matrixHolder;
    public ScreenWithController screenWithController2;
    /**
     * Owner given to alignBuffer and scaleBuffer by whichever of them is created first, built as
     * JsonUtils(1).
     */
    public JsonUtils tileIndex;
    public BannerJsonParser rowBuffer;
    public BannerJsonParser elevationCache;
    public ScreenWithController screenWithController3;
    public BannerJsonParser frameState;
    public JsonUtils fillDelegate;
    public JsonUtils scrollCache;
    public VehicleJsonParser clipBuffer;
    public ModelStore tintCache;
    public ModelStore iconHolder;
    /**
     * Coupon parser of the OfferListParser and reduction parser of injected targets; one object
     * serves both.
     */
    public VehicleJsonParser alignBuffer;
    public JsonUtils hintTable;
    /**
     * Reward parser of the OfferListParser, owned by tileIndex like alignBuffer.
     */
    public VehicleJsonParser scaleBuffer;
    public JsonUtils motionCache;
    public JsonUtils rotationTable;
    public VehicleJsonParser maskBuffer;
    public JsonHelper jsonHelper1;
    public ModelStore rippleHolder;
    public BannerJsonParser dividerCache;
    public JsonUtils labelCache;
    public BannerJsonParser iconCache;
    public BannerJsonParser cornerState;
    public ScreenWithController screenWithController4;
    /**
     * Groups cornerState, textureCache and pixelTable in its secondary, primary and tertiary
     * slots.
     */
    public StateHolder layerSource;
    public JsonValueParser jsonValueParser;
    /**
     * Middle link of the service-type chain, owned by layerSource.
     */
    public VehicleJsonParser gutterBuffer;
    public BannerJsonParser shimmerState;
    /**
     * Service-type parser returned by getServiceTypeParser; its owner is gutterBuffer.
     */
    public VehicleJsonParser jitterState;
    public ModelStore colorState;
    public VehicleJsonParser strokeBuffer2;
    public ModelStore textureCache;
    public JsonUtils rotationHolder;
    public JsonUtils pixelHolder;
    public JsonUtils pixelTable;
    public VehicleJsonParser gridSource;
    public ModelStore tooltipState;
    public BannerJsonParser pathState;
    public JsonUtils modeHolder;
    public ErrorParser lineSource;
    public ModelStore alignState;
    public BannerJsonParser blendState;
    public BaseScreen labelSource;
    public VehicleJsonParser offsetBuffer;
    public VehicleJsonParser primaryBuffer;
    public JsonUtils gradientHolder;
    public MessageListParser frameTable;
    public BannerJsonParser dividerState;
    public BannerJsonParser colorCache;
    public JsonUtils shapeState;
    public EventsBundle events;
    public ScreenWithController screenWithController5;
    public JsonUtils elevationHolder;
    public EventsResponseParser fadeCache;
    public JsonUtils overlayHolder;
    public BannerJsonParser sizeState;
    public ModelStore shadowState;
    public JsonUtils insetHolder;
    public VehicleJsonParser fillBuffer;
    public JsonHelper jsonHelper2;
    public ModelStore dashState;
    public ScreenWithController screenWithController6;
    public OnboardingKeys onboardingKeys;
    public BannerJsonParser sizeCache;
    public BannerJsonParser bannerJsonParser17;
    public j_2 dividerHolder;
    public JsonUtils jsonUtils15;
    public ScreenWithController screenWithController7;
    public AbstractCollectionBase shapeSource;
    public MessageListParser ripple;
    public VehicleJsonParser vehicleJsonParser13;
    public ModelStore lineCache;
    public ModelStore scrollState;
    public JsonUtils jsonUtils16;
    public JsonUtils jsonUtils17;
    public BannerJsonParser bannerJsonParser18;
    /**
     * Cached AuctionParser; stays null until getAuctionParser is first called.
     */
    public AuctionParser clipDelegate;
    public ModelStore strokeState;
    /**
     * Holds the OfferListParser despite its name. It becomes the lineItemParser of the
     * AuctionParser and of each injected BidDetailParser.
     */
    public OfferListParser eventsBundle;
    public JsonUtils jsonUtils18;
    public VehicleJsonParser fadeState;
    public JsonUtils jsonUtils19;
    public VehicleJsonParser pulseState;
    public ScreenWithController screenWithController8;
    public VehicleJsonParser vehicleJsonParser14;
    public BannerJsonParser bannerJsonParser19;
    public StateHolder tweenState;
    public ModelStore strokeCache;
    public BannerJsonParser bannerJsonParser20;
    public JsonUtils jsonUtils20;
    public ScreenWithController screenWithController9;
    public ModelStore modelStore16;
    public StateHolder sweepState;
    public ModelStore modelStore17;
    public VehicleJsonParser vehicleJsonParser15;
    public BannerJsonParser bannerJsonParser21;
    public EventsResponseParser cornerCache;
    public EventsResponseParser tooltipCache;
    public SessionStore strokeTable2;
    public EventsResponseParser spinState;
    public EventsResponseParser tileCursor;
    public EventsResponseParser tileSource;
    public EventsResponseParser anchorSource;

    /**
     * Fills the target's dependencies, creating each shared instance on first use.
     */
    public final void inject(BidDetailParser target) {
        // Fills the target from the shared instances, so the target sees the same objects that
        // getAuctionParser and getOfferListParser hand out. None of the null checks are
        // synchronized, so one instance per field holds only if calls come from a single thread.
        VehicleJsonParser parser;
        JsonUtils utils;
        // The payment-method ModelStore is created only in inject, so targets injected from the
        // same config share it.
        if (this.modelStore16 == null) {
            this.modelStore16 = new ModelStore();
        }
        target.paymentMethodParser = this.modelStore16;
        // This call may create alignBuffer, scaleBuffer and tileIndex as a side effect, which
        // decides the alignBuffer branch below.
        target.lineItemParser = this.getOfferListParser();
        // fadeState, pulseState and vehicleJsonParser14 are separate fields, each with its own
        // instance once created, so selected, available and removed rewards get different parser
        // objects.
        parser = this.fadeState;
        if (parser == null) {
            parser = new VehicleJsonParser();
            this.fadeState = parser;
        }
        target.selectedRewardsParser = parser;
        parser = this.pulseState;
        if (parser == null) {
            parser = new VehicleJsonParser();
            this.pulseState = parser;
        }
        target.availableRewardsParser = parser;
        parser = this.vehicleJsonParser14;
        if (parser == null) {
            parser = new VehicleJsonParser();
            this.vehicleJsonParser14 = parser;
        }
        target.removedRewardsParser = parser;
        // Same object as the AuctionParser's serviceTypeParser, with its owner chain already
        // wired.
        target.serviceTypeParser = this.getServiceTypeParser();
        // matrixHolder, pixelHolder and rotationTable are built with different constructor
        // arguments (2, 9, 18). Keep each in its own field, because reusing one for another hands
        // out an object built with a different argument.
        if (this.matrixHolder == null) {
            this.matrixHolder = new JsonUtils(2);
        }
        target.settlementParser = this.matrixHolder;
        utils = this.pixelHolder;
        if (utils == null) {
            utils = new JsonUtils(9);
            this.pixelHolder = utils;
        }
        target.previousBidParser = utils;
        // Either this branch or getOfferListParser creates alignBuffer, whichever runs first.
        // Both set its owner to the same tileIndex, so the result is the same either way.
        parser = this.alignBuffer;
        // On a fresh config, the getOfferListParser call above has already created alignBuffer.
        // This branch is then skipped, and reductionParser is the same object as couponParser.
        if (parser == null) {
            parser = new VehicleJsonParser();
            this.alignBuffer = parser;
            if (this.tileIndex == null) {
                this.tileIndex = new JsonUtils(1);
            }
            parser.owner = this.tileIndex;
        }
        target.reductionParser = parser;
        utils = this.rotationTable;
        if (utils == null) {
            utils = new JsonUtils(18);
            this.rotationTable = utils;
        }
        target.dealerGroupParser = utils;
    }

    /**
     * Returns the cached AuctionParser. On the first call it is built with the shared
     * OfferListParser and service-type parser, so it sees the same instances as injected targets.
     */
    public final AuctionParser getAuctionParser() {
        if (this.clipDelegate != null) {
            return this.clipDelegate;
        }
        // Dependencies are set only at creation. Later calls return this object unchanged, even if
        // the shared fields it copied were replaced in between.
        this.clipDelegate = new AuctionParser();
        this.clipDelegate.lineItemParser = this.getOfferListParser();
        this.clipDelegate.serviceTypeParser = this.getServiceTypeParser();
        return this.clipDelegate;
    }

    /**
     * Returns the cached OfferListParser. On creation its coupon and reward parsers are wired so
     * that both report tileIndex as their owner.
     */
    public final OfferListParser getOfferListParser() {
        VehicleJsonParser parser;
        if (this.eventsBundle != null) {
            return this.eventsBundle;
        }
        this.eventsBundle = new OfferListParser();
        // Reuses alignBuffer if inject already created it, so couponParser and the injected
        // alignBuffer are the same object.
        if (this.alignBuffer == null) {
            parser = new VehicleJsonParser();
            this.alignBuffer = parser;
            if (this.tileIndex == null) {
                this.tileIndex = new JsonUtils(1);
            }
            this.alignBuffer.owner = this.tileIndex;
        }
        this.eventsBundle.couponParser = this.alignBuffer;
        // Trace on a fresh config: the block above creates alignBuffer and tileIndex together,
        // then scaleBuffer gets that same tileIndex, so couponParser.owner and rewardParser.owner
        // are one object.
        if (this.scaleBuffer == null) {
            parser = new VehicleJsonParser();
            this.scaleBuffer = parser;
            // The check is repeated because alignBuffer may already have existed, and in that case
            // the block above never created tileIndex.
            if (this.tileIndex == null) {
                this.tileIndex = new JsonUtils(1);
            }
            this.scaleBuffer.owner = this.tileIndex;
        }
        this.eventsBundle.rewardParser = this.scaleBuffer;
        return this.eventsBundle;
    }

    /**
     * Returns the cached service-type parser. The first call wires a chain: jitterState.owner is
     * gutterBuffer, gutterBuffer.owner is layerSource, and layerSource holds cornerState,
     * textureCache and pixelTable.
     */
    public final VehicleJsonParser getServiceTypeParser() {
        if (this.jitterState != null) {
            return this.jitterState;
        }
        this.jitterState = new VehicleJsonParser();
        // An existing gutterBuffer is reused as is, and layerSource is then neither created nor
        // wired here.
        if (this.gutterBuffer == null) {
            VehicleJsonParser parser = new VehicleJsonParser();
            this.gutterBuffer = parser;
            if (this.layerSource == null) {
                this.layerSource = new StateHolder();
                if (this.cornerState == null) {
                    this.cornerState = new BannerJsonParser();
                }
                this.layerSource.secondary = this.cornerState;
                if (this.textureCache == null) {
                    this.textureCache = new ModelStore();
                }
                this.layerSource.primary = this.textureCache;
                if (this.pixelTable == null) {
                    // pixelTable is built as JsonUtils(24) and kept apart from the other JsonUtils
                    // fields.
                    this.pixelTable = new JsonUtils(24);
                }
                this.layerSource.tertiary = this.pixelTable;
            }
            this.gutterBuffer.owner = this.layerSource;
        }
        this.jitterState.owner = this.gutterBuffer;
        return this.jitterState;
    }
}
