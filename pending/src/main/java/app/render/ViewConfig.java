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
import collections.AbstractCollectionBase;
import data.events.EventsBundle;
import data.events.EventsResponseParser;
import helpers.JsonHelper;
import model.state.StateHolder;

/**
 * Holds lazily created shared instances and hands them to the objects that need them.
 */
public final class ViewConfig {
    /**
     * Each field stays null until a method below first needs it. After that, the same instance is
     * handed out on every later call.
     */
    public VehicleJsonParser vehicleJsonParser1;
    public AuctionParser auctionParser;
    public ModelStore modelStore1;
    public ModelStore modelStore2;
    public VehicleJsonParser vehicleJsonParser2;
    public JsonUtils jsonUtils1;
    public BannerJsonParser bannerJsonParser1;
    public BannerJsonParser bannerJsonParser2;
    public ScreenWithController screenWithController1;
    public BestOfferParser bestOfferParser;
    public VehicleJsonParser vehicleJsonParser3;
    public BidParser bidParser1;
    public VehicleJsonParser vehicleJsonParser4;
    public ModeParser modeParser;
    public ModelStore modelStore3;
    public BannerJsonParser bannerJsonParser3;
    public JsonUtils jsonUtils2;
    public BidParser bidParser2;
    public BannerJsonParser bannerJsonParser4;
    public ModelStore shapeCache;
    public VehicleJsonParser vehicleJsonParser5;
    public JsonUtils matrixHolder;
    public ScreenWithController screenWithController2;
    public JsonUtils tileIndex;
    public BannerJsonParser bannerJsonParser5;
    public BannerJsonParser bannerJsonParser6;
    public ScreenWithController screenWithController3;
    public BannerJsonParser bannerJsonParser7;
    public JsonUtils jsonUtils3;
    public JsonUtils jsonUtils4;
    public VehicleJsonParser vehicleJsonParser6;
    public ModelStore modelStore4;
    public ModelStore modelStore5;
    public VehicleJsonParser alignBuffer;
    public JsonUtils jsonUtils5;
    public VehicleJsonParser scaleBuffer;
    public JsonUtils jsonUtils6;
    public JsonUtils rotationTable;
    public VehicleJsonParser vehicleJsonParser7;
    public JsonHelper jsonHelper1;
    public ModelStore modelStore6;
    public BannerJsonParser bannerJsonParser8;
    public JsonUtils jsonUtils7;
    public BannerJsonParser bannerJsonParser9;
    public BannerJsonParser cornerState;
    public ScreenWithController screenWithController4;
    public StateHolder layerSource;
    public JsonValueParser jsonValueParser;
    public VehicleJsonParser gutterBuffer;
    public BannerJsonParser bannerJsonParser10;
    public VehicleJsonParser jitterState;
    public ModelStore modelStore7;
    public VehicleJsonParser vehicleJsonParser8;
    public ModelStore textureCache;
    public JsonUtils jsonUtils8;
    public JsonUtils pixelHolder;
    public JsonUtils pixelTable;
    public VehicleJsonParser vehicleJsonParser9;
    public ModelStore modelStore8;
    public BannerJsonParser bannerJsonParser11;
    public JsonUtils jsonUtils9;
    public ErrorParser errorParser;
    public ModelStore modelStore9;
    public BannerJsonParser bannerJsonParser12;
    public BaseScreen baseScreen;
    public VehicleJsonParser vehicleJsonParser10;
    public VehicleJsonParser vehicleJsonParser11;
    public JsonUtils jsonUtils10;
    public MessageListParser messageListParser1;
    public BannerJsonParser bannerJsonParser13;
    public BannerJsonParser bannerJsonParser14;
    public JsonUtils jsonUtils11;
    public EventsBundle events;
    public ScreenWithController screenWithController5;
    public JsonUtils jsonUtils12;
    public EventsResponseParser eventsResponseParser;
    public JsonUtils jsonUtils13;
    public BannerJsonParser bannerJsonParser15;
    public ModelStore modelStore10;
    public JsonUtils jsonUtils14;
    public VehicleJsonParser vehicleJsonParser12;
    public JsonHelper jsonHelper2;
    public ModelStore modelStore11;
    public ScreenWithController screenWithController6;
    public OnboardingKeys onboardingKeys;
    public BannerJsonParser bannerJsonParser16;
    public BannerJsonParser bannerJsonParser17;
    public j_2 activityHelper;
    public JsonUtils jsonUtils15;
    public ScreenWithController screenWithController7;
    public AbstractCollectionBase collectionBase;
    public MessageListParser messageListParser2;
    public VehicleJsonParser vehicleJsonParser13;
    public ModelStore modelStore12;
    public ModelStore modelStore13;
    public JsonUtils jsonUtils16;
    public JsonUtils jsonUtils17;
    public BannerJsonParser bannerJsonParser18;
    public AuctionParser clipDelegate;
    public ModelStore modelStore14;
    public OfferListParser eventsBundle;
    public JsonUtils jsonUtils18;
    public VehicleJsonParser fadeState;
    public JsonUtils jsonUtils19;
    public VehicleJsonParser pulseState;
    public ScreenWithController screenWithController8;
    public VehicleJsonParser vehicleJsonParser14;
    public BannerJsonParser bannerJsonParser19;
    public StateHolder stateHolder1;
    public ModelStore modelStore15;
    public BannerJsonParser bannerJsonParser20;
    public JsonUtils jsonUtils20;
    public ScreenWithController screenWithController9;
    public ModelStore modelStore16;
    public StateHolder stateHolder2;
    public ModelStore modelStore17;
    public VehicleJsonParser vehicleJsonParser15;
    public BannerJsonParser bannerJsonParser21;

    /**
     * Fills the target's dependencies, creating each shared instance on first use.
     */
    public final void inject(BidDetailParser target) {
        // Fills the target from the shared instances, so the target sees the same objects that
        // getAuctionParser and getLayoutParamsCache hand out. None of the null checks are
        // synchronized, so one instance per field holds only if calls come from a single thread.
        VehicleJsonParser parser;
        JsonUtils utils;
        if (this.shapeCache == null) {
            this.shapeCache = new ModelStore();
        }
        target.paymentMethodParser = this.shapeCache;
        // This call may create alignBuffer, scaleBuffer and tileIndex as a side effect. When it
        // does, the alignBuffer branch below finds the parser already set and skips its own
        // wiring.
        target.lineItemParser = this.getLayoutParamsCache();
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
        // Builds the jitterState chain if it is missing: jitterState owns gutterBuffer, which owns
        // layerSource.
        target.serviceTypeParser = this.getGestureMapper();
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
        // Either this branch or getLayoutParamsCache creates alignBuffer, whichever runs first.
        // Both set its owner to the same tileIndex, so the result is the same either way.
        parser = this.alignBuffer;
        if (parser == null) {
            parser = new VehicleJsonParser();
            this.alignBuffer = parser;
            // tileIndex is one instance shared as owner by alignBuffer and scaleBuffer.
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
     * Cached after the first call. It is wired through the getters, so it shares the
     * OfferListParser and jitterState parser that inject passes to BidDetailParser.
     */
    public final AuctionParser getAuctionParser() {
        if (this.clipDelegate != null) {
            return this.clipDelegate;
        }
        this.clipDelegate = new AuctionParser();
        this.clipDelegate.lineItemParser = this.getLayoutParamsCache();
        this.clipDelegate.serviceTypeParser = this.getGestureMapper();
        return this.clipDelegate;
    }

    /**
     * Creates the OfferListParser once. It holds two separate VehicleJsonParser instances that
     * both have the same tileIndex as owner.
     */
    public final OfferListParser getLayoutParamsCache() {
        VehicleJsonParser parser;
        if (this.eventsBundle != null) {
            return this.eventsBundle;
        }
        this.eventsBundle = new OfferListParser();
        // Reuses alignBuffer if inject already created it, so firstParser and the injected
        // alignBuffer are the same object.
        if (this.alignBuffer == null) {
            parser = new VehicleJsonParser();
            this.alignBuffer = parser;
            if (this.tileIndex == null) {
                this.tileIndex = new JsonUtils(1);
            }
            this.alignBuffer.owner = this.tileIndex;
        }
        this.eventsBundle.firstParser = this.alignBuffer;
        if (this.scaleBuffer == null) {
            parser = new VehicleJsonParser();
            this.scaleBuffer = parser;
            if (this.tileIndex == null) {
                this.tileIndex = new JsonUtils(1);
            }
            this.scaleBuffer.owner = this.tileIndex;
        }
        this.eventsBundle.secondParser = this.scaleBuffer;
        return this.eventsBundle;
    }

    /**
     * Cached after the first call. Ownership runs jitterState to gutterBuffer to layerSource, and
     * layerSource holds cornerState, textureCache and pixelTable.
     */
    public final VehicleJsonParser getGestureMapper() {
        if (this.jitterState != null) {
            return this.jitterState;
        }
        this.jitterState = new VehicleJsonParser();
        if (this.gutterBuffer == null) {
            VehicleJsonParser parser = new VehicleJsonParser();
            this.gutterBuffer = parser;
            // layerSource is built and filled only here, and only while gutterBuffer is being
            // created. If layerSource is already set, it is reused as it is.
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
