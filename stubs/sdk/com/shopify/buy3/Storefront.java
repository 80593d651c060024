// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3 10.0.0, Storefront API 2021-07, not served by any registry): the Storefront schema.
package com.shopify.buy3;

import com.shopify.buy3.StorefrontSupport.Arguments;
import com.shopify.buy3.StorefrontSupport.InputObject;
import com.shopify.buy3.StorefrontSupport.PageArguments;
import com.shopify.buy3.StorefrontSupport.Response;
import com.shopify.buy3.StorefrontSupport.Selection;
import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.SchemaViolationError;
import com.shopify.graphql.support.TopLevelResponse;

import org.joda.time.DateTime;

import java.util.List;

import static com.shopify.buy3.StorefrontSupport.args;

/**
 * The part of the Storefront schema the app uses. Per type: the response (each getter reads one parsed field; its return type
 * says how the JSON is parsed), the query (each method appends one field to the GraphQL text and returns the query, so calls
 * chain) and its definition interface. Adding a field is one getter on the response and one method on the query.
 * Queries of Node types select id by themselves; queries of interfaces (Node, Media, DiscountApplication) select __typename.
 * Aliases: query.withAlias("a").field(...) renders `field__a:field`; read it with response.withAlias("a").getField() or get("field__a").
 * Getters are Java, so Kotlin sees them with platform types, as it did with the generated SDK.
 */
public final class Storefront {

    private Storefront() {
    }

    /** `{...}` */
    public static QueryRootQuery query(QueryRootQueryDefinition definition) {
        StringBuilder builder = new StringBuilder("{");
        QueryRootQuery query = new QueryRootQuery(builder);
        definition.define(query);
        builder.append('}');
        return query;
    }

    /** `mutation{...}` */
    public static MutationQuery mutation(MutationQueryDefinition definition) {
        StringBuilder builder = new StringBuilder("mutation{");
        MutationQuery query = new MutationQuery(builder);
        definition.define(query);
        builder.append('}');
        return query;
    }

    public static class QueryResponse {
        private final QueryRoot data;
        private final List<Error> errors;

        public QueryResponse(TopLevelResponse response) throws SchemaViolationError {
            data = response.getData() != null ? new QueryRoot().parse(response.getData()) : null;
            errors = response.getErrors();
        }

        public QueryRoot getData() { return data; }
        public List<Error> getErrors() { return errors; }
    }

    public static class MutationResponse {
        private final Mutation data;
        private final List<Error> errors;

        public MutationResponse(TopLevelResponse response) throws SchemaViolationError {
            data = response.getData() != null ? new Mutation().parse(response.getData()) : null;
            errors = response.getErrors();
        }

        public Mutation getData() { return data; }
        public List<Error> getErrors() { return errors; }
    }

    // ---- Interfaces. Their queries always select __typename, which picks the response class (Storefront.<typename>).

    public interface Node extends com.shopify.graphql.support.Node {
    }

    public interface Media {
        String getGraphQlTypeName();
        String getAlt();
        MediaContentType getMediaContentType();
    }

    public interface DiscountApplication {
        String getGraphQlTypeName();
    }

    /** A Node, Media or DiscountApplication of a type not modelled here: keeps the fields it has getters for. */
    public static class Unknown extends Response<Unknown> implements Node, Media, DiscountApplication {
        /**
         * This one class stands in for the published SDK's UnknownNode, UnknownMedia and
         * UnknownDiscountApplication, so a type check against one of those classes has no
         * counterpart here.
         */
        public ID getId() { return field("id"); }
        public String getAlt() { return field("alt"); }
        public MediaContentType getMediaContentType() { return field("mediaContentType"); }
        @Override protected boolean isLenient() { return true; }
    }

    public static class NodeQuery extends Selection<NodeQuery> {
        NodeQuery(StringBuilder b) { super(b); field("__typename"); field("id"); }
        public NodeQuery onCheckout(CheckoutQueryDefinition d) { return on("Checkout", CheckoutQuery::new, d::define); }
        public NodeQuery onCollection(CollectionQueryDefinition d) { return on("Collection", CollectionQuery::new, d::define); }
        public NodeQuery onOrder(OrderQueryDefinition d) { return on("Order", OrderQuery::new, d::define); }
        public NodeQuery onPayment(PaymentQueryDefinition d) { return on("Payment", PaymentQuery::new, d::define); }
        public NodeQuery onProduct(ProductQueryDefinition d) { return on("Product", ProductQuery::new, d::define); }
        public NodeQuery onProductVariant(ProductVariantQueryDefinition d) { return on("ProductVariant", ProductVariantQuery::new, d::define); }
    }
    public interface NodeQueryDefinition { void define(NodeQuery query); }

    public static class MediaQuery extends Selection<MediaQuery> {
        MediaQuery(StringBuilder b) { super(b); field("__typename"); }
        public MediaQuery alt() { return field("alt"); }
        public MediaQuery mediaContentType() { return field("mediaContentType"); }
        public MediaQuery onExternalVideo(ExternalVideoQueryDefinition d) { return on("ExternalVideo", ExternalVideoQuery::new, d::define); }
        public MediaQuery onMediaImage(MediaImageQueryDefinition d) { return on("MediaImage", MediaImageQuery::new, d::define); }
        public MediaQuery onVideo(VideoQueryDefinition d) { return on("Video", VideoQuery::new, d::define); }
    }
    public interface MediaQueryDefinition { void define(MediaQuery query); }

    public static class DiscountApplicationQuery extends Selection<DiscountApplicationQuery> {
        DiscountApplicationQuery(StringBuilder b) { super(b); field("__typename"); }
        public DiscountApplicationQuery onDiscountCodeApplication(DiscountCodeApplicationQueryDefinition d) { return on("DiscountCodeApplication", DiscountCodeApplicationQuery::new, d::define); }
    }
    public interface DiscountApplicationQueryDefinition { void define(DiscountApplicationQuery query); }

    // ---- Roots

    public static class QueryRoot extends Response<QueryRoot> {
        public Shop getShop() { return field("shop"); }
        public Node getNode() { return field("node"); }
        public List<Node> getNodes() { return field("nodes"); }
        public Customer getCustomer() { return field("customer"); }
        public Product getProductByHandle() { return field("productByHandle"); }
        public Collection getCollectionByHandle() { return field("collectionByHandle"); }
        public ProductConnection getProducts() { return field("products"); }
        public CollectionConnection getCollections() { return field("collections"); }
    }

    public static class QueryRootQuery extends Selection<QueryRootQuery> {
        QueryRootQuery(StringBuilder b) { super(b); }
        public QueryRootQuery shop(ShopQueryDefinition d) { return object("shop", ShopQuery::new, d::define); }
        public QueryRootQuery node(ID id, NodeQueryDefinition d) { return object("node", args("id", id), NodeQuery::new, d::define); }
        public QueryRootQuery nodes(List<ID> ids, NodeQueryDefinition d) { return object("nodes", args("ids", ids), NodeQuery::new, d::define); }
        public QueryRootQuery customer(String customerAccessToken, CustomerQueryDefinition d) { return object("customer", args("customerAccessToken", customerAccessToken), CustomerQuery::new, d::define); }
        public QueryRootQuery productByHandle(String handle, ProductQueryDefinition d) { return object("productByHandle", args("handle", handle), ProductQuery::new, d::define); }
        public QueryRootQuery collectionByHandle(String handle, CollectionQueryDefinition d) { return object("collectionByHandle", args("handle", handle), CollectionQuery::new, d::define); }
        public QueryRootQuery products(ProductsArgumentsDefinition a, ProductConnectionQueryDefinition d) { return object("products", StorefrontSupport.args(new ProductsArguments(), a::define), ProductConnectionQuery::new, d::define); }
        public QueryRootQuery collections(CollectionsArgumentsDefinition a, CollectionConnectionQueryDefinition d) { return object("collections", StorefrontSupport.args(new CollectionsArguments(), a::define), CollectionConnectionQuery::new, d::define); }

        public static class ProductsArguments extends PageArguments<ProductsArguments> {
            public ProductsArguments query(String value) { return put("query", value); }
            public ProductsArguments sortKey(ProductSortKeys value) { return put("sortKey", value); }
        }
        public interface ProductsArgumentsDefinition { void define(ProductsArguments args); }
        public static class CollectionsArguments extends PageArguments<CollectionsArguments> {
            public CollectionsArguments query(String value) { return put("query", value); }
        }
        public interface CollectionsArgumentsDefinition { void define(CollectionsArguments args); }
    }
    public interface QueryRootQueryDefinition { void define(QueryRootQuery query); }

    public static class Mutation extends Response<Mutation> {
        public CheckoutCreatePayload getCheckoutCreate() { return field("checkoutCreate"); }
        public CheckoutAttributesUpdateV2Payload getCheckoutAttributesUpdateV2() { return field("checkoutAttributesUpdateV2"); }
        public CheckoutCompleteFreePayload getCheckoutCompleteFree() { return field("checkoutCompleteFree"); }
        public CheckoutCompleteWithCreditCardV2Payload getCheckoutCompleteWithCreditCardV2() { return field("checkoutCompleteWithCreditCardV2"); }
        public CheckoutCompleteWithTokenizedPaymentV2Payload getCheckoutCompleteWithTokenizedPaymentV2() { return field("checkoutCompleteWithTokenizedPaymentV2"); }
        public CheckoutDiscountCodeApplyV2Payload getCheckoutDiscountCodeApplyV2() { return field("checkoutDiscountCodeApplyV2"); }
        public CheckoutDiscountCodeRemovePayload getCheckoutDiscountCodeRemove() { return field("checkoutDiscountCodeRemove"); }
        public CheckoutEmailUpdateV2Payload getCheckoutEmailUpdateV2() { return field("checkoutEmailUpdateV2"); }
        public CheckoutGiftCardRemoveV2Payload getCheckoutGiftCardRemoveV2() { return field("checkoutGiftCardRemoveV2"); }
        public CheckoutGiftCardsAppendPayload getCheckoutGiftCardsAppend() { return field("checkoutGiftCardsAppend"); }
        public CheckoutLineItemsUpdatePayload getCheckoutLineItemsUpdate() { return field("checkoutLineItemsUpdate"); }
        public CheckoutShippingAddressUpdateV2Payload getCheckoutShippingAddressUpdateV2() { return field("checkoutShippingAddressUpdateV2"); }
        public CheckoutShippingLineUpdatePayload getCheckoutShippingLineUpdate() { return field("checkoutShippingLineUpdate"); }
        public CustomerAccessTokenCreatePayload getCustomerAccessTokenCreate() { return field("customerAccessTokenCreate"); }
        public CustomerCreatePayload getCustomerCreate() { return field("customerCreate"); }
        public CustomerRecoverPayload getCustomerRecover() { return field("customerRecover"); }
    }

    public static class MutationQuery extends Selection<MutationQuery> {
        MutationQuery(StringBuilder b) { super(b); }
        public MutationQuery checkoutCreate(CheckoutCreateInput input, CheckoutCreatePayloadQueryDefinition d) { return checkoutCreate(input, a -> { }, d); }
        public MutationQuery checkoutCreate(CheckoutCreateInput input, CheckoutCreateArgumentsDefinition a, CheckoutCreatePayloadQueryDefinition d) { return object("checkoutCreate", StorefrontSupport.args(new CheckoutCreateArguments(), a::define, "input", input), CheckoutCreatePayloadQuery::new, d::define); }
        public MutationQuery checkoutAttributesUpdateV2(ID checkoutId, CheckoutAttributesUpdateV2Input input, CheckoutAttributesUpdateV2PayloadQueryDefinition d) { return object("checkoutAttributesUpdateV2", args("checkoutId", checkoutId, "input", input), CheckoutAttributesUpdateV2PayloadQuery::new, d::define); }
        public MutationQuery checkoutCompleteFree(ID checkoutId, CheckoutCompleteFreePayloadQueryDefinition d) { return object("checkoutCompleteFree", args("checkoutId", checkoutId), CheckoutCompleteFreePayloadQuery::new, d::define); }
        public MutationQuery checkoutCompleteWithCreditCardV2(ID checkoutId, CreditCardPaymentInputV2 payment, CheckoutCompleteWithCreditCardV2PayloadQueryDefinition d) { return object("checkoutCompleteWithCreditCardV2", args("checkoutId", checkoutId, "payment", payment), CheckoutCompleteWithCreditCardV2PayloadQuery::new, d::define); }
        public MutationQuery checkoutCompleteWithTokenizedPaymentV2(ID checkoutId, TokenizedPaymentInputV2 payment, CheckoutCompleteWithTokenizedPaymentV2PayloadQueryDefinition d) { return object("checkoutCompleteWithTokenizedPaymentV2", args("checkoutId", checkoutId, "payment", payment), CheckoutCompleteWithTokenizedPaymentV2PayloadQuery::new, d::define); }
        public MutationQuery checkoutDiscountCodeApplyV2(String discountCode, ID checkoutId, CheckoutDiscountCodeApplyV2PayloadQueryDefinition d) { return object("checkoutDiscountCodeApplyV2", args("discountCode", discountCode, "checkoutId", checkoutId), CheckoutDiscountCodeApplyV2PayloadQuery::new, d::define); }
        public MutationQuery checkoutDiscountCodeRemove(ID checkoutId, CheckoutDiscountCodeRemovePayloadQueryDefinition d) { return object("checkoutDiscountCodeRemove", args("checkoutId", checkoutId), CheckoutDiscountCodeRemovePayloadQuery::new, d::define); }
        public MutationQuery checkoutEmailUpdateV2(ID checkoutId, String email, CheckoutEmailUpdateV2PayloadQueryDefinition d) { return object("checkoutEmailUpdateV2", args("checkoutId", checkoutId, "email", email), CheckoutEmailUpdateV2PayloadQuery::new, d::define); }
        public MutationQuery checkoutGiftCardRemoveV2(ID appliedGiftCardId, ID checkoutId, CheckoutGiftCardRemoveV2PayloadQueryDefinition d) { return object("checkoutGiftCardRemoveV2", args("appliedGiftCardId", appliedGiftCardId, "checkoutId", checkoutId), CheckoutGiftCardRemoveV2PayloadQuery::new, d::define); }
        public MutationQuery checkoutGiftCardsAppend(List<String> giftCardCodes, ID checkoutId, CheckoutGiftCardsAppendPayloadQueryDefinition d) { return object("checkoutGiftCardsAppend", args("giftCardCodes", giftCardCodes, "checkoutId", checkoutId), CheckoutGiftCardsAppendPayloadQuery::new, d::define); }
        public MutationQuery checkoutLineItemsUpdate(ID checkoutId, List<CheckoutLineItemUpdateInput> lineItems, CheckoutLineItemsUpdatePayloadQueryDefinition d) { return object("checkoutLineItemsUpdate", args("checkoutId", checkoutId, "lineItems", lineItems), CheckoutLineItemsUpdatePayloadQuery::new, d::define); }
        public MutationQuery checkoutShippingAddressUpdateV2(MailingAddressInput shippingAddress, ID checkoutId, CheckoutShippingAddressUpdateV2PayloadQueryDefinition d) { return object("checkoutShippingAddressUpdateV2", args("shippingAddress", shippingAddress, "checkoutId", checkoutId), CheckoutShippingAddressUpdateV2PayloadQuery::new, d::define); }
        public MutationQuery checkoutShippingLineUpdate(ID checkoutId, String shippingRateHandle, CheckoutShippingLineUpdatePayloadQueryDefinition d) { return object("checkoutShippingLineUpdate", args("checkoutId", checkoutId, "shippingRateHandle", shippingRateHandle), CheckoutShippingLineUpdatePayloadQuery::new, d::define); }
        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, CustomerAccessTokenCreatePayloadQueryDefinition d) { return object("customerAccessTokenCreate", args("input", input), CustomerAccessTokenCreatePayloadQuery::new, d::define); }
        public MutationQuery customerCreate(CustomerCreateInput input, CustomerCreatePayloadQueryDefinition d) { return object("customerCreate", args("input", input), CustomerCreatePayloadQuery::new, d::define); }
        public MutationQuery customerRecover(String email, CustomerRecoverPayloadQueryDefinition d) { return object("customerRecover", args("email", email), CustomerRecoverPayloadQuery::new, d::define); }

        public static class CheckoutCreateArguments extends Arguments<CheckoutCreateArguments> {
            public CheckoutCreateArguments queueToken(String value) { return put("queueToken", value); }
        }
        public interface CheckoutCreateArgumentsDefinition { void define(CheckoutCreateArguments args); }
    }
    public interface MutationQueryDefinition { void define(MutationQuery query); }

    // ---- Mutation payloads. Every checkout payload has checkout and checkoutUserErrors.

    public abstract static class CheckoutPayload<T extends CheckoutPayload<T>> extends Response<T> {
        public Checkout getCheckout() { return field("checkout"); }
        public List<CheckoutUserError> getCheckoutUserErrors() { return field("checkoutUserErrors"); }
    }

    public abstract static class CheckoutPayloadQuery<T extends CheckoutPayloadQuery<T>> extends Selection<T> {
        CheckoutPayloadQuery(StringBuilder b) { super(b); }
        public T checkout(CheckoutQueryDefinition d) { return object("checkout", CheckoutQuery::new, d::define); }
        public T checkoutUserErrors(CheckoutUserErrorQueryDefinition d) { return object("checkoutUserErrors", CheckoutUserErrorQuery::new, d::define); }
    }

    public static class CheckoutCreatePayload extends CheckoutPayload<CheckoutCreatePayload> {
        public String getQueueToken() { return field("queueToken"); }
    }
    public static class CheckoutCreatePayloadQuery extends CheckoutPayloadQuery<CheckoutCreatePayloadQuery> {
        CheckoutCreatePayloadQuery(StringBuilder b) { super(b); }
        public CheckoutCreatePayloadQuery queueToken() { return field("queueToken"); }
    }
    public interface CheckoutCreatePayloadQueryDefinition { void define(CheckoutCreatePayloadQuery query); }

    public static class CheckoutCompleteWithCreditCardV2Payload extends CheckoutPayload<CheckoutCompleteWithCreditCardV2Payload> {
        public Payment getPayment() { return field("payment"); }
    }
    public static class CheckoutCompleteWithCreditCardV2PayloadQuery extends CheckoutPayloadQuery<CheckoutCompleteWithCreditCardV2PayloadQuery> {
        CheckoutCompleteWithCreditCardV2PayloadQuery(StringBuilder b) { super(b); }
        public CheckoutCompleteWithCreditCardV2PayloadQuery payment(PaymentQueryDefinition d) { return object("payment", PaymentQuery::new, d::define); }
    }
    public interface CheckoutCompleteWithCreditCardV2PayloadQueryDefinition { void define(CheckoutCompleteWithCreditCardV2PayloadQuery query); }

    public static class CheckoutCompleteWithTokenizedPaymentV2Payload extends CheckoutPayload<CheckoutCompleteWithTokenizedPaymentV2Payload> {
        public Payment getPayment() { return field("payment"); }
    }
    public static class CheckoutCompleteWithTokenizedPaymentV2PayloadQuery extends CheckoutPayloadQuery<CheckoutCompleteWithTokenizedPaymentV2PayloadQuery> {
        CheckoutCompleteWithTokenizedPaymentV2PayloadQuery(StringBuilder b) { super(b); }
        public CheckoutCompleteWithTokenizedPaymentV2PayloadQuery payment(PaymentQueryDefinition d) { return object("payment", PaymentQuery::new, d::define); }
    }
    public interface CheckoutCompleteWithTokenizedPaymentV2PayloadQueryDefinition { void define(CheckoutCompleteWithTokenizedPaymentV2PayloadQuery query); }

    public static class CheckoutAttributesUpdateV2Payload extends CheckoutPayload<CheckoutAttributesUpdateV2Payload> { }
    public static class CheckoutAttributesUpdateV2PayloadQuery extends CheckoutPayloadQuery<CheckoutAttributesUpdateV2PayloadQuery> { CheckoutAttributesUpdateV2PayloadQuery(StringBuilder b) { super(b); } }
    public interface CheckoutAttributesUpdateV2PayloadQueryDefinition { void define(CheckoutAttributesUpdateV2PayloadQuery query); }

    public static class CheckoutCompleteFreePayload extends CheckoutPayload<CheckoutCompleteFreePayload> { }
    public static class CheckoutCompleteFreePayloadQuery extends CheckoutPayloadQuery<CheckoutCompleteFreePayloadQuery> { CheckoutCompleteFreePayloadQuery(StringBuilder b) { super(b); } }
    public interface CheckoutCompleteFreePayloadQueryDefinition { void define(CheckoutCompleteFreePayloadQuery query); }

    public static class CheckoutDiscountCodeApplyV2Payload extends CheckoutPayload<CheckoutDiscountCodeApplyV2Payload> { }
    public static class CheckoutDiscountCodeApplyV2PayloadQuery extends CheckoutPayloadQuery<CheckoutDiscountCodeApplyV2PayloadQuery> { CheckoutDiscountCodeApplyV2PayloadQuery(StringBuilder b) { super(b); } }
    public interface CheckoutDiscountCodeApplyV2PayloadQueryDefinition { void define(CheckoutDiscountCodeApplyV2PayloadQuery query); }

    public static class CheckoutDiscountCodeRemovePayload extends CheckoutPayload<CheckoutDiscountCodeRemovePayload> { }
    public static class CheckoutDiscountCodeRemovePayloadQuery extends CheckoutPayloadQuery<CheckoutDiscountCodeRemovePayloadQuery> { CheckoutDiscountCodeRemovePayloadQuery(StringBuilder b) { super(b); } }
    public interface CheckoutDiscountCodeRemovePayloadQueryDefinition { void define(CheckoutDiscountCodeRemovePayloadQuery query); }

    public static class CheckoutEmailUpdateV2Payload extends CheckoutPayload<CheckoutEmailUpdateV2Payload> { }
    public static class CheckoutEmailUpdateV2PayloadQuery extends CheckoutPayloadQuery<CheckoutEmailUpdateV2PayloadQuery> { CheckoutEmailUpdateV2PayloadQuery(StringBuilder b) { super(b); } }
    public interface CheckoutEmailUpdateV2PayloadQueryDefinition { void define(CheckoutEmailUpdateV2PayloadQuery query); }

    public static class CheckoutGiftCardRemoveV2Payload extends CheckoutPayload<CheckoutGiftCardRemoveV2Payload> { }
    public static class CheckoutGiftCardRemoveV2PayloadQuery extends CheckoutPayloadQuery<CheckoutGiftCardRemoveV2PayloadQuery> { CheckoutGiftCardRemoveV2PayloadQuery(StringBuilder b) { super(b); } }
    public interface CheckoutGiftCardRemoveV2PayloadQueryDefinition { void define(CheckoutGiftCardRemoveV2PayloadQuery query); }

    public static class CheckoutGiftCardsAppendPayload extends CheckoutPayload<CheckoutGiftCardsAppendPayload> { }
    public static class CheckoutGiftCardsAppendPayloadQuery extends CheckoutPayloadQuery<CheckoutGiftCardsAppendPayloadQuery> { CheckoutGiftCardsAppendPayloadQuery(StringBuilder b) { super(b); } }
    public interface CheckoutGiftCardsAppendPayloadQueryDefinition { void define(CheckoutGiftCardsAppendPayloadQuery query); }

    public static class CheckoutLineItemsUpdatePayload extends CheckoutPayload<CheckoutLineItemsUpdatePayload> { }
    public static class CheckoutLineItemsUpdatePayloadQuery extends CheckoutPayloadQuery<CheckoutLineItemsUpdatePayloadQuery> { CheckoutLineItemsUpdatePayloadQuery(StringBuilder b) { super(b); } }
    public interface CheckoutLineItemsUpdatePayloadQueryDefinition { void define(CheckoutLineItemsUpdatePayloadQuery query); }

    public static class CheckoutShippingAddressUpdateV2Payload extends CheckoutPayload<CheckoutShippingAddressUpdateV2Payload> { }
    public static class CheckoutShippingAddressUpdateV2PayloadQuery extends CheckoutPayloadQuery<CheckoutShippingAddressUpdateV2PayloadQuery> { CheckoutShippingAddressUpdateV2PayloadQuery(StringBuilder b) { super(b); } }
    public interface CheckoutShippingAddressUpdateV2PayloadQueryDefinition { void define(CheckoutShippingAddressUpdateV2PayloadQuery query); }

    public static class CheckoutShippingLineUpdatePayload extends CheckoutPayload<CheckoutShippingLineUpdatePayload> { }
    public static class CheckoutShippingLineUpdatePayloadQuery extends CheckoutPayloadQuery<CheckoutShippingLineUpdatePayloadQuery> { CheckoutShippingLineUpdatePayloadQuery(StringBuilder b) { super(b); } }
    public interface CheckoutShippingLineUpdatePayloadQueryDefinition { void define(CheckoutShippingLineUpdatePayloadQuery query); }

    public static class CustomerAccessTokenCreatePayload extends Response<CustomerAccessTokenCreatePayload> {
        public CustomerAccessToken getCustomerAccessToken() { return field("customerAccessToken"); }
        public List<CustomerUserError> getCustomerUserErrors() { return field("customerUserErrors"); }
    }
    public static class CustomerAccessTokenCreatePayloadQuery extends Selection<CustomerAccessTokenCreatePayloadQuery> {
        CustomerAccessTokenCreatePayloadQuery(StringBuilder b) { super(b); }
        public CustomerAccessTokenCreatePayloadQuery customerAccessToken(CustomerAccessTokenQueryDefinition d) { return object("customerAccessToken", CustomerAccessTokenQuery::new, d::define); }
        public CustomerAccessTokenCreatePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition d) { return object("customerUserErrors", CustomerUserErrorQuery::new, d::define); }
    }
    public interface CustomerAccessTokenCreatePayloadQueryDefinition { void define(CustomerAccessTokenCreatePayloadQuery query); }

    public static class CustomerCreatePayload extends Response<CustomerCreatePayload> {
        public Customer getCustomer() { return field("customer"); }
        public List<CustomerUserError> getCustomerUserErrors() { return field("customerUserErrors"); }
    }
    public static class CustomerCreatePayloadQuery extends Selection<CustomerCreatePayloadQuery> {
        CustomerCreatePayloadQuery(StringBuilder b) { super(b); }
        public CustomerCreatePayloadQuery customer(CustomerQueryDefinition d) { return object("customer", CustomerQuery::new, d::define); }
        public CustomerCreatePayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition d) { return object("customerUserErrors", CustomerUserErrorQuery::new, d::define); }
    }
    public interface CustomerCreatePayloadQueryDefinition { void define(CustomerCreatePayloadQuery query); }

    public static class CustomerRecoverPayload extends Response<CustomerRecoverPayload> {
        public List<CustomerUserError> getCustomerUserErrors() { return field("customerUserErrors"); }
    }
    public static class CustomerRecoverPayloadQuery extends Selection<CustomerRecoverPayloadQuery> {
        CustomerRecoverPayloadQuery(StringBuilder b) { super(b); }
        public CustomerRecoverPayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition d) { return object("customerUserErrors", CustomerUserErrorQuery::new, d::define); }
    }
    public interface CustomerRecoverPayloadQueryDefinition { void define(CustomerRecoverPayloadQuery query); }

    public static class CheckoutUserError extends Response<CheckoutUserError> {
        public String getMessage() { return field("message"); }
        public CheckoutErrorCode getCode() { return field("code"); }
        public List<String> getField() { return field("field"); }
    }
    public static class CheckoutUserErrorQuery extends Selection<CheckoutUserErrorQuery> {
        CheckoutUserErrorQuery(StringBuilder b) { super(b); }
        public CheckoutUserErrorQuery message() { return field("message"); }
        public CheckoutUserErrorQuery code() { return field("code"); }
        public CheckoutUserErrorQuery field() { return field("field"); }
    }
    public interface CheckoutUserErrorQueryDefinition { void define(CheckoutUserErrorQuery query); }

    public static class CustomerUserError extends Response<CustomerUserError> {
        public String getMessage() { return field("message"); }
        public CustomerErrorCode getCode() { return field("code"); }
        public List<String> getField() { return field("field"); }
    }
    public static class CustomerUserErrorQuery extends Selection<CustomerUserErrorQuery> {
        CustomerUserErrorQuery(StringBuilder b) { super(b); }
        public CustomerUserErrorQuery message() { return field("message"); }
        public CustomerUserErrorQuery code() { return field("code"); }
        public CustomerUserErrorQuery field() { return field("field"); }
    }
    public interface CustomerUserErrorQueryDefinition { void define(CustomerUserErrorQuery query); }

    public static class CustomerAccessToken extends Response<CustomerAccessToken> {
        public String getAccessToken() { return field("accessToken"); }
        public DateTime getExpiresAt() { return field("expiresAt"); }
    }
    public static class CustomerAccessTokenQuery extends Selection<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(StringBuilder b) { super(b); }
        public CustomerAccessTokenQuery accessToken() { return field("accessToken"); }
        public CustomerAccessTokenQuery expiresAt() { return field("expiresAt"); }
    }
    public interface CustomerAccessTokenQueryDefinition { void define(CustomerAccessTokenQuery query); }

    // ---- Checkout

    public static class Checkout extends Response<Checkout> implements Node {
        public ID getId() { return field("id"); }
        public String getWebUrl() { return field("webUrl"); }
        public Boolean getReady() { return field("ready"); }
        public String getEmail() { return field("email"); }
        public String getNote() { return field("note"); }
        public CurrencyCode getCurrencyCode() { return field("currencyCode"); }
        public Boolean getRequiresShipping() { return field("requiresShipping"); }
        public DateTime getCompletedAt() { return field("completedAt"); }
        public MoneyV2 getSubtotalPriceV2() { return field("subtotalPriceV2"); }
        public MoneyV2 getTotalPriceV2() { return field("totalPriceV2"); }
        public MoneyV2 getTotalTaxV2() { return field("totalTaxV2"); }
        public MoneyV2 getPaymentDueV2() { return field("paymentDueV2"); }
        public CheckoutLineItemConnection getLineItems() { return field("lineItems"); }
        public ShippingRate getShippingLine() { return field("shippingLine"); }
        public AvailableShippingRates getAvailableShippingRates() { return field("availableShippingRates"); }
        public MailingAddress getShippingAddress() { return field("shippingAddress"); }
        public Order getOrder() { return field("order"); }
        public DiscountApplicationConnection getDiscountApplications() { return field("discountApplications"); }
        public List<AppliedGiftCard> getAppliedGiftCards() { return field("appliedGiftCards"); }
        public List<Attribute> getCustomAttributes() { return field("customAttributes"); }
    }
    public static class CheckoutQuery extends Selection<CheckoutQuery> {
        CheckoutQuery(StringBuilder b) { super(b); field("id"); }
        public CheckoutQuery webUrl() { return field("webUrl"); }
        public CheckoutQuery ready() { return field("ready"); }
        public CheckoutQuery email() { return field("email"); }
        public CheckoutQuery note() { return field("note"); }
        public CheckoutQuery currencyCode() { return field("currencyCode"); }
        public CheckoutQuery requiresShipping() { return field("requiresShipping"); }
        public CheckoutQuery completedAt() { return field("completedAt"); }
        public CheckoutQuery subtotalPriceV2(MoneyV2QueryDefinition d) { return object("subtotalPriceV2", MoneyV2Query::new, d::define); }
        public CheckoutQuery totalPriceV2(MoneyV2QueryDefinition d) { return object("totalPriceV2", MoneyV2Query::new, d::define); }
        public CheckoutQuery totalTaxV2(MoneyV2QueryDefinition d) { return object("totalTaxV2", MoneyV2Query::new, d::define); }
        public CheckoutQuery paymentDueV2(MoneyV2QueryDefinition d) { return object("paymentDueV2", MoneyV2Query::new, d::define); }
        public CheckoutQuery lineItems(LineItemsArgumentsDefinition a, CheckoutLineItemConnectionQueryDefinition d) { return object("lineItems", StorefrontSupport.args(new LineItemsArguments(), a::define), CheckoutLineItemConnectionQuery::new, d::define); }
        public CheckoutQuery shippingLine(ShippingRateQueryDefinition d) { return object("shippingLine", ShippingRateQuery::new, d::define); }
        public CheckoutQuery availableShippingRates(AvailableShippingRatesQueryDefinition d) { return object("availableShippingRates", AvailableShippingRatesQuery::new, d::define); }
        public CheckoutQuery shippingAddress(MailingAddressQueryDefinition d) { return object("shippingAddress", MailingAddressQuery::new, d::define); }
        public CheckoutQuery order(OrderQueryDefinition d) { return object("order", OrderQuery::new, d::define); }
        public CheckoutQuery discountApplications(DiscountApplicationsArgumentsDefinition a, DiscountApplicationConnectionQueryDefinition d) { return object("discountApplications", StorefrontSupport.args(new DiscountApplicationsArguments(), a::define), DiscountApplicationConnectionQuery::new, d::define); }
        public CheckoutQuery appliedGiftCards(AppliedGiftCardQueryDefinition d) { return object("appliedGiftCards", AppliedGiftCardQuery::new, d::define); }
        public CheckoutQuery customAttributes(AttributeQueryDefinition d) { return object("customAttributes", AttributeQuery::new, d::define); }

        public static class LineItemsArguments extends PageArguments<LineItemsArguments> { }
        public interface LineItemsArgumentsDefinition { void define(LineItemsArguments args); }
        public static class DiscountApplicationsArguments extends PageArguments<DiscountApplicationsArguments> { }
        public interface DiscountApplicationsArgumentsDefinition { void define(DiscountApplicationsArguments args); }
    }
    public interface CheckoutQueryDefinition { void define(CheckoutQuery query); }

    public static class CheckoutLineItem extends Response<CheckoutLineItem> implements Node {
        public ID getId() { return field("id"); }
        public String getTitle() { return field("title"); }
        public Integer getQuantity() { return field("quantity"); }
        public ProductVariant getVariant() { return field("variant"); }
        public List<Attribute> getCustomAttributes() { return field("customAttributes"); }
        public List<DiscountAllocation> getDiscountAllocations() { return field("discountAllocations"); }
    }
    public static class CheckoutLineItemQuery extends Selection<CheckoutLineItemQuery> {
        CheckoutLineItemQuery(StringBuilder b) { super(b); field("id"); }
        public CheckoutLineItemQuery title() { return field("title"); }
        public CheckoutLineItemQuery quantity() { return field("quantity"); }
        public CheckoutLineItemQuery variant(ProductVariantQueryDefinition d) { return object("variant", ProductVariantQuery::new, d::define); }
        public CheckoutLineItemQuery customAttributes(AttributeQueryDefinition d) { return object("customAttributes", AttributeQuery::new, d::define); }
        public CheckoutLineItemQuery discountAllocations(DiscountAllocationQueryDefinition d) { return object("discountAllocations", DiscountAllocationQuery::new, d::define); }
    }
    public interface CheckoutLineItemQueryDefinition { void define(CheckoutLineItemQuery query); }

    public static class DiscountAllocation extends Response<DiscountAllocation> {
        public MoneyV2 getAllocatedAmount() { return field("allocatedAmount"); }
        public DiscountApplication getDiscountApplication() { return field("discountApplication"); }
    }
    public static class DiscountAllocationQuery extends Selection<DiscountAllocationQuery> {
        DiscountAllocationQuery(StringBuilder b) { super(b); }
        public DiscountAllocationQuery allocatedAmount(MoneyV2QueryDefinition d) { return object("allocatedAmount", MoneyV2Query::new, d::define); }
        public DiscountAllocationQuery discountApplication(DiscountApplicationQueryDefinition d) { return object("discountApplication", DiscountApplicationQuery::new, d::define); }
    }
    public interface DiscountAllocationQueryDefinition { void define(DiscountAllocationQuery query); }

    public static class AvailableShippingRates extends Response<AvailableShippingRates> {
        public Boolean getReady() { return field("ready"); }
        public List<ShippingRate> getShippingRates() { return field("shippingRates"); }
    }
    public static class AvailableShippingRatesQuery extends Selection<AvailableShippingRatesQuery> {
        AvailableShippingRatesQuery(StringBuilder b) { super(b); }
        public AvailableShippingRatesQuery ready() { return field("ready"); }
        public AvailableShippingRatesQuery shippingRates(ShippingRateQueryDefinition d) { return object("shippingRates", ShippingRateQuery::new, d::define); }
    }
    public interface AvailableShippingRatesQueryDefinition { void define(AvailableShippingRatesQuery query); }

    public static class ShippingRate extends Response<ShippingRate> {
        public String getHandle() { return field("handle"); }
        public String getTitle() { return field("title"); }
        public MoneyV2 getPriceV2() { return field("priceV2"); }
    }
    public static class ShippingRateQuery extends Selection<ShippingRateQuery> {
        ShippingRateQuery(StringBuilder b) { super(b); }
        public ShippingRateQuery handle() { return field("handle"); }
        public ShippingRateQuery title() { return field("title"); }
        public ShippingRateQuery priceV2(MoneyV2QueryDefinition d) { return object("priceV2", MoneyV2Query::new, d::define); }
    }
    public interface ShippingRateQueryDefinition { void define(ShippingRateQuery query); }

    public static class AppliedGiftCard extends Response<AppliedGiftCard> implements Node {
        public ID getId() { return field("id"); }
        public String getLastCharacters() { return field("lastCharacters"); }
        public MoneyV2 getAmountUsedV2() { return field("amountUsedV2"); }
        public MoneyV2 getBalanceV2() { return field("balanceV2"); }
    }
    public static class AppliedGiftCardQuery extends Selection<AppliedGiftCardQuery> {
        AppliedGiftCardQuery(StringBuilder b) { super(b); field("id"); }
        public AppliedGiftCardQuery lastCharacters() { return field("lastCharacters"); }
        public AppliedGiftCardQuery amountUsedV2(MoneyV2QueryDefinition d) { return object("amountUsedV2", MoneyV2Query::new, d::define); }
        public AppliedGiftCardQuery balanceV2(MoneyV2QueryDefinition d) { return object("balanceV2", MoneyV2Query::new, d::define); }
    }
    public interface AppliedGiftCardQueryDefinition { void define(AppliedGiftCardQuery query); }

    public static class Attribute extends Response<Attribute> {
        public String getKey() { return field("key"); }
        public String getValue() { return field("value"); }
    }
    public static class AttributeQuery extends Selection<AttributeQuery> {
        AttributeQuery(StringBuilder b) { super(b); }
        public AttributeQuery key() { return field("key"); }
        public AttributeQuery value() { return field("value"); }
    }
    public interface AttributeQueryDefinition { void define(AttributeQuery query); }

    public static class DiscountCodeApplication extends Response<DiscountCodeApplication> implements DiscountApplication {
        public Boolean getApplicable() { return field("applicable"); }
        public String getCode() { return field("code"); }
    }
    public static class DiscountCodeApplicationQuery extends Selection<DiscountCodeApplicationQuery> {
        DiscountCodeApplicationQuery(StringBuilder b) { super(b); }
        public DiscountCodeApplicationQuery applicable() { return field("applicable"); }
        public DiscountCodeApplicationQuery code() { return field("code"); }
    }
    public interface DiscountCodeApplicationQueryDefinition { void define(DiscountCodeApplicationQuery query); }

    public static class Payment extends Response<Payment> implements Node {
        public ID getId() { return field("id"); }
        public Boolean getReady() { return field("ready"); }
        public Boolean getTest() { return field("test"); }
        public String getNextActionUrl() { return field("nextActionUrl"); }
        public String getErrorMessage() { return field("errorMessage"); }
        public MoneyV2 getAmountV2() { return field("amountV2"); }
        public Checkout getCheckout() { return field("checkout"); }
    }
    public static class PaymentQuery extends Selection<PaymentQuery> {
        PaymentQuery(StringBuilder b) { super(b); field("id"); }
        public PaymentQuery ready() { return field("ready"); }
        public PaymentQuery test() { return field("test"); }
        public PaymentQuery nextActionUrl() { return field("nextActionUrl"); }
        public PaymentQuery errorMessage() { return field("errorMessage"); }
        public PaymentQuery amountV2(MoneyV2QueryDefinition d) { return object("amountV2", MoneyV2Query::new, d::define); }
        public PaymentQuery checkout(CheckoutQueryDefinition d) { return object("checkout", CheckoutQuery::new, d::define); }
    }
    public interface PaymentQueryDefinition { void define(PaymentQuery query); }

    public static class Order extends Response<Order> implements Node {
        public ID getId() { return field("id"); }
        public String getName() { return field("name"); }
        public Integer getOrderNumber() { return field("orderNumber"); }
        public DateTime getProcessedAt() { return field("processedAt"); }
        public String getEmail() { return field("email"); }
        public String getStatusUrl() { return field("statusUrl"); }
        public MoneyV2 getTotalPriceV2() { return field("totalPriceV2"); }
    }
    public static class OrderQuery extends Selection<OrderQuery> {
        OrderQuery(StringBuilder b) { super(b); field("id"); }
        public OrderQuery name() { return field("name"); }
        public OrderQuery orderNumber() { return field("orderNumber"); }
        public OrderQuery processedAt() { return field("processedAt"); }
        public OrderQuery email() { return field("email"); }
        public OrderQuery statusUrl() { return field("statusUrl"); }
        public OrderQuery totalPriceV2(MoneyV2QueryDefinition d) { return object("totalPriceV2", MoneyV2Query::new, d::define); }
    }
    public interface OrderQueryDefinition { void define(OrderQuery query); }

    // ---- Customer and shop

    public static class Customer extends Response<Customer> {
        public ID getId() { return field("id"); }
        public String getEmail() { return field("email"); }
        public String getFirstName() { return field("firstName"); }
        public String getLastName() { return field("lastName"); }
        public String getPhone() { return field("phone"); }
        public MailingAddress getDefaultAddress() { return field("defaultAddress"); }
        public MailingAddressConnection getAddresses() { return field("addresses"); }
        public OrderConnection getOrders() { return field("orders"); }
    }
    public static class CustomerQuery extends Selection<CustomerQuery> {
        CustomerQuery(StringBuilder b) { super(b); }
        public CustomerQuery id() { return field("id"); }
        public CustomerQuery email() { return field("email"); }
        public CustomerQuery firstName() { return field("firstName"); }
        public CustomerQuery lastName() { return field("lastName"); }
        public CustomerQuery phone() { return field("phone"); }
        public CustomerQuery defaultAddress(MailingAddressQueryDefinition d) { return object("defaultAddress", MailingAddressQuery::new, d::define); }
        public CustomerQuery addresses(AddressesArgumentsDefinition a, MailingAddressConnectionQueryDefinition d) { return object("addresses", StorefrontSupport.args(new AddressesArguments(), a::define), MailingAddressConnectionQuery::new, d::define); }
        public CustomerQuery orders(OrdersArgumentsDefinition a, OrderConnectionQueryDefinition d) { return object("orders", StorefrontSupport.args(new OrdersArguments(), a::define), OrderConnectionQuery::new, d::define); }

        public static class AddressesArguments extends PageArguments<AddressesArguments> { }
        public interface AddressesArgumentsDefinition { void define(AddressesArguments args); }
        public static class OrdersArguments extends PageArguments<OrdersArguments> {
            public OrdersArguments query(String value) { return put("query", value); }
        }
        public interface OrdersArgumentsDefinition { void define(OrdersArguments args); }
    }
    public interface CustomerQueryDefinition { void define(CustomerQuery query); }

    public static class MailingAddress extends Response<MailingAddress> implements Node {
        public ID getId() { return field("id"); }
        public String getFirstName() { return field("firstName"); }
        public String getLastName() { return field("lastName"); }
        public String getCompany() { return field("company"); }
        public String getAddress1() { return field("address1"); }
        public String getAddress2() { return field("address2"); }
        public String getCity() { return field("city"); }
        public String getProvince() { return field("province"); }
        public String getProvinceCode() { return field("provinceCode"); }
        public String getCountry() { return field("country"); }
        public CountryCode getCountryCodeV2() { return field("countryCodeV2"); }
        public String getZip() { return field("zip"); }
        public String getPhone() { return field("phone"); }
    }
    public static class MailingAddressQuery extends Selection<MailingAddressQuery> {
        MailingAddressQuery(StringBuilder b) { super(b); field("id"); }
        public MailingAddressQuery firstName() { return field("firstName"); }
        public MailingAddressQuery lastName() { return field("lastName"); }
        public MailingAddressQuery company() { return field("company"); }
        public MailingAddressQuery address1() { return field("address1"); }
        public MailingAddressQuery address2() { return field("address2"); }
        public MailingAddressQuery city() { return field("city"); }
        public MailingAddressQuery province() { return field("province"); }
        public MailingAddressQuery provinceCode() { return field("provinceCode"); }
        public MailingAddressQuery country() { return field("country"); }
        public MailingAddressQuery countryCodeV2() { return field("countryCodeV2"); }
        public MailingAddressQuery zip() { return field("zip"); }
        public MailingAddressQuery phone() { return field("phone"); }
    }
    public interface MailingAddressQueryDefinition { void define(MailingAddressQuery query); }

    public static class Shop extends Response<Shop> {
        public String getName() { return field("name"); }
        public String getDescription() { return field("description"); }
        public PaymentSettings getPaymentSettings() { return field("paymentSettings"); }
        public Domain getPrimaryDomain() { return field("primaryDomain"); }
        public List<CountryCode> getShipsToCountries() { return field("shipsToCountries"); }
    }
    public static class ShopQuery extends Selection<ShopQuery> {
        ShopQuery(StringBuilder b) { super(b); }
        public ShopQuery name() { return field("name"); }
        public ShopQuery description() { return field("description"); }
        public ShopQuery paymentSettings(PaymentSettingsQueryDefinition d) { return object("paymentSettings", PaymentSettingsQuery::new, d::define); }
        public ShopQuery primaryDomain(DomainQueryDefinition d) { return object("primaryDomain", DomainQuery::new, d::define); }
        public ShopQuery shipsToCountries() { return field("shipsToCountries"); }
    }
    public interface ShopQueryDefinition { void define(ShopQuery query); }

    public static class PaymentSettings extends Response<PaymentSettings> {
        public CurrencyCode getCurrencyCode() { return field("currencyCode"); }
        public CountryCode getCountryCode() { return field("countryCode"); }
        public List<CurrencyCode> getEnabledPresentmentCurrencies() { return field("enabledPresentmentCurrencies"); }
        public String getCardVaultUrl() { return field("cardVaultUrl"); }
    }
    public static class PaymentSettingsQuery extends Selection<PaymentSettingsQuery> {
        PaymentSettingsQuery(StringBuilder b) { super(b); }
        public PaymentSettingsQuery currencyCode() { return field("currencyCode"); }
        public PaymentSettingsQuery countryCode() { return field("countryCode"); }
        public PaymentSettingsQuery enabledPresentmentCurrencies() { return field("enabledPresentmentCurrencies"); }
        public PaymentSettingsQuery cardVaultUrl() { return field("cardVaultUrl"); }
    }
    public interface PaymentSettingsQueryDefinition { void define(PaymentSettingsQuery query); }

    public static class Domain extends Response<Domain> {
        public String getHost() { return field("host"); }
        public String getUrl() { return field("url"); }
    }
    public static class DomainQuery extends Selection<DomainQuery> {
        DomainQuery(StringBuilder b) { super(b); }
        public DomainQuery host() { return field("host"); }
        public DomainQuery url() { return field("url"); }
    }
    public interface DomainQueryDefinition { void define(DomainQuery query); }

    // ---- Catalog

    public static class Collection extends Response<Collection> implements Node {
        public ID getId() { return field("id"); }
        public String getTitle() { return field("title"); }
        public String getHandle() { return field("handle"); }
        public String getDescription() { return field("description"); }
        public Image getImage() { return field("image"); }
        public ProductConnection getProducts() { return field("products"); }
    }
    public static class CollectionQuery extends Selection<CollectionQuery> {
        CollectionQuery(StringBuilder b) { super(b); field("id"); }
        public CollectionQuery title() { return field("title"); }
        public CollectionQuery handle() { return field("handle"); }
        public CollectionQuery description() { return field("description"); }
        public CollectionQuery image(ImageQueryDefinition d) { return object("image", ImageQuery::new, d::define); }
        public CollectionQuery products(ProductsArgumentsDefinition a, ProductConnectionQueryDefinition d) { return object("products", StorefrontSupport.args(new ProductsArguments(), a::define), ProductConnectionQuery::new, d::define); }

        public static class ProductsArguments extends PageArguments<ProductsArguments> {
            public ProductsArguments sortKey(ProductCollectionSortKeys value) { return put("sortKey", value); }
        }
        public interface ProductsArgumentsDefinition { void define(ProductsArguments args); }
    }
    public interface CollectionQueryDefinition { void define(CollectionQuery query); }

    public static class Product extends Response<Product> implements Node {
        public ID getId() { return field("id"); }
        public String getTitle() { return field("title"); }
        public String getHandle() { return field("handle"); }
        public String getDescription() { return field("description"); }
        public String getDescriptionHtml() { return field("descriptionHtml"); }
        public String getVendor() { return field("vendor"); }
        public String getProductType() { return field("productType"); }
        public List<String> getTags() { return field("tags"); }
        public Boolean getAvailableForSale() { return field("availableForSale"); }
        public String getOnlineStoreUrl() { return field("onlineStoreUrl"); }
        public DateTime getCreatedAt() { return field("createdAt"); }
        public List<ProductOption> getOptions() { return field("options"); }
        public ProductVariantConnection getVariants() { return field("variants"); }
        public ImageConnection getImages() { return field("images"); }
        public MediaConnection getMedia() { return field("media"); }
        public Metafield getMetafield() { return field("metafield"); }
        public MetafieldConnection getMetafields() { return field("metafields"); }
        public CollectionConnection getCollections() { return field("collections"); }
    }
    public static class ProductQuery extends Selection<ProductQuery> {
        ProductQuery(StringBuilder b) { super(b); field("id"); }
        public ProductQuery title() { return field("title"); }
        public ProductQuery handle() { return field("handle"); }
        public ProductQuery description() { return field("description"); }
        public ProductQuery descriptionHtml() { return field("descriptionHtml"); }
        public ProductQuery vendor() { return field("vendor"); }
        public ProductQuery productType() { return field("productType"); }
        public ProductQuery tags() { return field("tags"); }
        public ProductQuery availableForSale() { return field("availableForSale"); }
        public ProductQuery onlineStoreUrl() { return field("onlineStoreUrl"); }
        public ProductQuery createdAt() { return field("createdAt"); }
        public ProductQuery options(ProductOptionQueryDefinition d) { return object("options", ProductOptionQuery::new, d::define); }
        /**
         * Each paged field here takes an arguments definition; the published SDK also has an
         * overload that takes only the query definition, and calls written that way do not compile
         * against this class.
         */
        public ProductQuery variants(VariantsArgumentsDefinition a, ProductVariantConnectionQueryDefinition d) { return object("variants", StorefrontSupport.args(new VariantsArguments(), a::define), ProductVariantConnectionQuery::new, d::define); }
        public ProductQuery images(ImagesArgumentsDefinition a, ImageConnectionQueryDefinition d) { return object("images", StorefrontSupport.args(new ImagesArguments(), a::define), ImageConnectionQuery::new, d::define); }
        public ProductQuery media(MediaArgumentsDefinition a, MediaConnectionQueryDefinition d) { return object("media", StorefrontSupport.args(new MediaArguments(), a::define), MediaConnectionQuery::new, d::define); }
        /** Aliased with withAlias(alias): read back with product.withAlias(alias).getMetafield() or product.get("metafield__" + alias). */
        public ProductQuery metafield(String namespace, String key, MetafieldQueryDefinition d) { return object("metafield", args("namespace", namespace, "key", key), MetafieldQuery::new, d::define); }
        public ProductQuery metafields(MetafieldsArgumentsDefinition a, MetafieldConnectionQueryDefinition d) { return object("metafields", StorefrontSupport.args(new MetafieldsArguments(), a::define), MetafieldConnectionQuery::new, d::define); }
        public ProductQuery collections(CollectionsArgumentsDefinition a, CollectionConnectionQueryDefinition d) { return object("collections", StorefrontSupport.args(new CollectionsArguments(), a::define), CollectionConnectionQuery::new, d::define); }

        public static class VariantsArguments extends PageArguments<VariantsArguments> { }
        public interface VariantsArgumentsDefinition { void define(VariantsArguments args); }
        public static class ImagesArguments extends PageArguments<ImagesArguments> { }
        public interface ImagesArgumentsDefinition { void define(ImagesArguments args); }
        public static class MediaArguments extends PageArguments<MediaArguments> { }
        public interface MediaArgumentsDefinition { void define(MediaArguments args); }
        public static class MetafieldsArguments extends PageArguments<MetafieldsArguments> {
            public MetafieldsArguments namespace(String value) { return put("namespace", value); }
        }
        public interface MetafieldsArgumentsDefinition { void define(MetafieldsArguments args); }
        public static class CollectionsArguments extends PageArguments<CollectionsArguments> { }
        public interface CollectionsArgumentsDefinition { void define(CollectionsArguments args); }
    }
    public interface ProductQueryDefinition { void define(ProductQuery query); }

    public static class ProductOption extends Response<ProductOption> implements Node {
        public ID getId() { return field("id"); }
        public String getName() { return field("name"); }
        public List<String> getValues() { return field("values"); }
    }
    public static class ProductOptionQuery extends Selection<ProductOptionQuery> {
        ProductOptionQuery(StringBuilder b) { super(b); field("id"); }
        public ProductOptionQuery name() { return field("name"); }
        public ProductOptionQuery values() { return field("values"); }
    }
    public interface ProductOptionQueryDefinition { void define(ProductOptionQuery query); }

    public static class ProductVariant extends Response<ProductVariant> implements Node {
        public ID getId() { return field("id"); }
        public String getTitle() { return field("title"); }
        public String getSku() { return field("sku"); }
        public Boolean getAvailableForSale() { return field("availableForSale"); }
        public Integer getQuantityAvailable() { return field("quantityAvailable"); }
        public MoneyV2 getPriceV2() { return field("priceV2"); }
        public MoneyV2 getCompareAtPriceV2() { return field("compareAtPriceV2"); }
        public Image getImage() { return field("image"); }
        public Product getProduct() { return field("product"); }
        public List<SelectedOption> getSelectedOptions() { return field("selectedOptions"); }
        public Metafield getMetafield() { return field("metafield"); }
        public MetafieldConnection getMetafields() { return field("metafields"); }
    }
    public static class ProductVariantQuery extends Selection<ProductVariantQuery> {
        ProductVariantQuery(StringBuilder b) { super(b); field("id"); }
        public ProductVariantQuery title() { return field("title"); }
        public ProductVariantQuery sku() { return field("sku"); }
        public ProductVariantQuery availableForSale() { return field("availableForSale"); }
        public ProductVariantQuery quantityAvailable() { return field("quantityAvailable"); }
        public ProductVariantQuery priceV2(MoneyV2QueryDefinition d) { return object("priceV2", MoneyV2Query::new, d::define); }
        public ProductVariantQuery compareAtPriceV2(MoneyV2QueryDefinition d) { return object("compareAtPriceV2", MoneyV2Query::new, d::define); }
        public ProductVariantQuery image(ImageQueryDefinition d) { return object("image", ImageQuery::new, d::define); }
        public ProductVariantQuery product(ProductQueryDefinition d) { return object("product", ProductQuery::new, d::define); }
        public ProductVariantQuery selectedOptions(SelectedOptionQueryDefinition d) { return object("selectedOptions", SelectedOptionQuery::new, d::define); }
        /** Aliased with withAlias(alias), as on ProductQuery. */
        public ProductVariantQuery metafield(String namespace, String key, MetafieldQueryDefinition d) { return object("metafield", args("namespace", namespace, "key", key), MetafieldQuery::new, d::define); }
        public ProductVariantQuery metafields(MetafieldsArgumentsDefinition a, MetafieldConnectionQueryDefinition d) { return object("metafields", StorefrontSupport.args(new MetafieldsArguments(), a::define), MetafieldConnectionQuery::new, d::define); }

        public static class MetafieldsArguments extends PageArguments<MetafieldsArguments> {
            public MetafieldsArguments namespace(String value) { return put("namespace", value); }
        }
        public interface MetafieldsArgumentsDefinition { void define(MetafieldsArguments args); }
    }
    public interface ProductVariantQueryDefinition { void define(ProductVariantQuery query); }

    public static class SelectedOption extends Response<SelectedOption> {
        public String getName() { return field("name"); }
        /**
         * SelectedOption is the only response here with setters; in the published SDK every
         * response field has a chaining setter, so a call such as setTitle on another type does
         * not compile here.
         */
        public SelectedOption setName(String name) { responseData.put("name", name); return this; }
        public String getValue() { return field("value"); }
        public SelectedOption setValue(String value) { responseData.put("value", value); return this; }
    }
    public static class SelectedOptionQuery extends Selection<SelectedOptionQuery> {
        SelectedOptionQuery(StringBuilder b) { super(b); }
        public SelectedOptionQuery name() { return field("name"); }
        public SelectedOptionQuery value() { return field("value"); }
    }
    public interface SelectedOptionQueryDefinition { void define(SelectedOptionQuery query); }

    public static class Metafield extends Response<Metafield> implements Node {
        public ID getId() { return field("id"); }
        public String getNamespace() { return field("namespace"); }
        public String getKey() { return field("key"); }
        public String getValue() { return field("value"); }
        public String getType() { return field("type"); }
    }
    public static class MetafieldQuery extends Selection<MetafieldQuery> {
        MetafieldQuery(StringBuilder b) { super(b); field("id"); }
        public MetafieldQuery namespace() { return field("namespace"); }
        public MetafieldQuery key() { return field("key"); }
        public MetafieldQuery value() { return field("value"); }
        public MetafieldQuery type() { return field("type"); }
    }
    public interface MetafieldQueryDefinition { void define(MetafieldQuery query); }

    public static class Image extends Response<Image> {
        public ID getId() { return field("id"); }
        public String getAltText() { return field("altText"); }
        public String getOriginalSrc() { return field("originalSrc"); }
        public String getTransformedSrc() { return field("transformedSrc"); }
    }
    public static class ImageQuery extends Selection<ImageQuery> {
        ImageQuery(StringBuilder b) { super(b); }
        public ImageQuery id() { return field("id"); }
        public ImageQuery altText() { return field("altText"); }
        public ImageQuery originalSrc() { return field("originalSrc"); }
        public ImageQuery transformedSrc() { return field("transformedSrc"); }
        public ImageQuery transformedSrc(TransformedSrcArgumentsDefinition a) { return field("transformedSrc", StorefrontSupport.args(new TransformedSrcArguments(), a::define)); }

        public static class TransformedSrcArguments extends Arguments<TransformedSrcArguments> {
            /**
             * transformedSrc takes only maxWidth, maxHeight and scale here; the published 2021-07
             * SDK also accepts crop and preferredContentType.
             */
            public TransformedSrcArguments maxWidth(Integer value) { return put("maxWidth", value); }
            public TransformedSrcArguments maxHeight(Integer value) { return put("maxHeight", value); }
            public TransformedSrcArguments scale(Integer value) { return put("scale", value); }
        }
        public interface TransformedSrcArgumentsDefinition { void define(TransformedSrcArguments args); }
    }
    public interface ImageQueryDefinition { void define(ImageQuery query); }

    public static class MediaImage extends Response<MediaImage> implements Node, Media {
        public ID getId() { return field("id"); }
        public String getAlt() { return field("alt"); }
        public MediaContentType getMediaContentType() { return field("mediaContentType"); }
        public Image getImage() { return field("image"); }
    }
    public static class MediaImageQuery extends Selection<MediaImageQuery> {
        MediaImageQuery(StringBuilder b) { super(b); field("id"); }
        public MediaImageQuery image(ImageQueryDefinition d) { return object("image", ImageQuery::new, d::define); }
    }
    public interface MediaImageQueryDefinition { void define(MediaImageQuery query); }

    public static class Video extends Response<Video> implements Node, Media {
        public ID getId() { return field("id"); }
        public String getAlt() { return field("alt"); }
        public MediaContentType getMediaContentType() { return field("mediaContentType"); }
        public List<VideoSource> getSources() { return field("sources"); }
    }
    public static class VideoQuery extends Selection<VideoQuery> {
        VideoQuery(StringBuilder b) { super(b); field("id"); }
        public VideoQuery sources(VideoSourceQueryDefinition d) { return object("sources", VideoSourceQuery::new, d::define); }
    }
    public interface VideoQueryDefinition { void define(VideoQuery query); }

    public static class VideoSource extends Response<VideoSource> {
        public String getUrl() { return field("url"); }
        public String getMimeType() { return field("mimeType"); }
        public String getFormat() { return field("format"); }
        public Integer getWidth() { return field("width"); }
        public Integer getHeight() { return field("height"); }
    }
    public static class VideoSourceQuery extends Selection<VideoSourceQuery> {
        VideoSourceQuery(StringBuilder b) { super(b); }
        public VideoSourceQuery url() { return field("url"); }
        public VideoSourceQuery mimeType() { return field("mimeType"); }
        public VideoSourceQuery format() { return field("format"); }
        public VideoSourceQuery width() { return field("width"); }
        public VideoSourceQuery height() { return field("height"); }
    }
    public interface VideoSourceQueryDefinition { void define(VideoSourceQuery query); }

    public static class ExternalVideo extends Response<ExternalVideo> implements Node, Media {
        public ID getId() { return field("id"); }
        public String getAlt() { return field("alt"); }
        public MediaContentType getMediaContentType() { return field("mediaContentType"); }
        public String getEmbeddedUrl() { return field("embeddedUrl"); }
    }
    public static class ExternalVideoQuery extends Selection<ExternalVideoQuery> {
        ExternalVideoQuery(StringBuilder b) { super(b); field("id"); }
        public ExternalVideoQuery embeddedUrl() { return field("embeddedUrl"); }
    }
    public interface ExternalVideoQueryDefinition { void define(ExternalVideoQuery query); }

    public static class MoneyV2 extends Response<MoneyV2> {
        /** A decimal, as text */
        public String getAmount() { return field("amount"); }
        public CurrencyCode getCurrencyCode() { return field("currencyCode"); }
    }
    public static class MoneyV2Query extends Selection<MoneyV2Query> {
        MoneyV2Query(StringBuilder b) { super(b); }
        public MoneyV2Query amount() { return field("amount"); }
        public MoneyV2Query currencyCode() { return field("currencyCode"); }
    }
    public interface MoneyV2QueryDefinition { void define(MoneyV2Query query); }

    // ---- Connections: edges { cursor node { ... } } pageInfo { hasNextPage hasPreviousPage }

    public abstract static class Connection<T extends Connection<T>> extends Response<T> {
        public PageInfo getPageInfo() { return field("pageInfo"); }
    }
    public abstract static class Edge<T extends Edge<T>> extends Response<T> {
        public String getCursor() { return field("cursor"); }
    }
    public abstract static class ConnectionQuery<T extends ConnectionQuery<T>> extends Selection<T> {
        ConnectionQuery(StringBuilder b) { super(b); }
        public T pageInfo(PageInfoQueryDefinition d) { return object("pageInfo", PageInfoQuery::new, d::define); }
    }
    public abstract static class EdgeQuery<T extends EdgeQuery<T>> extends Selection<T> {
        EdgeQuery(StringBuilder b) { super(b); }
        public T cursor() { return field("cursor"); }
    }

    public static class PageInfo extends Response<PageInfo> {
        public Boolean getHasNextPage() { return field("hasNextPage"); }
        public Boolean getHasPreviousPage() { return field("hasPreviousPage"); }
    }
    public static class PageInfoQuery extends Selection<PageInfoQuery> {
        PageInfoQuery(StringBuilder b) { super(b); }
        public PageInfoQuery hasNextPage() { return field("hasNextPage"); }
        public PageInfoQuery hasPreviousPage() { return field("hasPreviousPage"); }
    }
    public interface PageInfoQueryDefinition { void define(PageInfoQuery query); }

    public static class CheckoutLineItemConnection extends Connection<CheckoutLineItemConnection> { public List<CheckoutLineItemEdge> getEdges() { return field("edges"); } }
    public static class CheckoutLineItemEdge extends Edge<CheckoutLineItemEdge> { public CheckoutLineItem getNode() { return field("node"); } }
    public static class CheckoutLineItemConnectionQuery extends ConnectionQuery<CheckoutLineItemConnectionQuery> { CheckoutLineItemConnectionQuery(StringBuilder b) { super(b); } public CheckoutLineItemConnectionQuery edges(CheckoutLineItemEdgeQueryDefinition d) { return object("edges", CheckoutLineItemEdgeQuery::new, d::define); } }
    public static class CheckoutLineItemEdgeQuery extends EdgeQuery<CheckoutLineItemEdgeQuery> { CheckoutLineItemEdgeQuery(StringBuilder b) { super(b); } public CheckoutLineItemEdgeQuery node(CheckoutLineItemQueryDefinition d) { return object("node", CheckoutLineItemQuery::new, d::define); } }
    public interface CheckoutLineItemConnectionQueryDefinition { void define(CheckoutLineItemConnectionQuery query); }
    public interface CheckoutLineItemEdgeQueryDefinition { void define(CheckoutLineItemEdgeQuery query); }

    public static class CollectionConnection extends Connection<CollectionConnection> { public List<CollectionEdge> getEdges() { return field("edges"); } }
    public static class CollectionEdge extends Edge<CollectionEdge> { public Collection getNode() { return field("node"); } }
    public static class CollectionConnectionQuery extends ConnectionQuery<CollectionConnectionQuery> { CollectionConnectionQuery(StringBuilder b) { super(b); } public CollectionConnectionQuery edges(CollectionEdgeQueryDefinition d) { return object("edges", CollectionEdgeQuery::new, d::define); } }
    public static class CollectionEdgeQuery extends EdgeQuery<CollectionEdgeQuery> { CollectionEdgeQuery(StringBuilder b) { super(b); } public CollectionEdgeQuery node(CollectionQueryDefinition d) { return object("node", CollectionQuery::new, d::define); } }
    public interface CollectionConnectionQueryDefinition { void define(CollectionConnectionQuery query); }
    public interface CollectionEdgeQueryDefinition { void define(CollectionEdgeQuery query); }

    public static class DiscountApplicationConnection extends Connection<DiscountApplicationConnection> { public List<DiscountApplicationEdge> getEdges() { return field("edges"); } }
    public static class DiscountApplicationEdge extends Edge<DiscountApplicationEdge> { public DiscountApplication getNode() { return field("node"); } }
    public static class DiscountApplicationConnectionQuery extends ConnectionQuery<DiscountApplicationConnectionQuery> { DiscountApplicationConnectionQuery(StringBuilder b) { super(b); } public DiscountApplicationConnectionQuery edges(DiscountApplicationEdgeQueryDefinition d) { return object("edges", DiscountApplicationEdgeQuery::new, d::define); } }
    public static class DiscountApplicationEdgeQuery extends EdgeQuery<DiscountApplicationEdgeQuery> { DiscountApplicationEdgeQuery(StringBuilder b) { super(b); } public DiscountApplicationEdgeQuery node(DiscountApplicationQueryDefinition d) { return object("node", DiscountApplicationQuery::new, d::define); } }
    public interface DiscountApplicationConnectionQueryDefinition { void define(DiscountApplicationConnectionQuery query); }
    public interface DiscountApplicationEdgeQueryDefinition { void define(DiscountApplicationEdgeQuery query); }

    public static class ImageConnection extends Connection<ImageConnection> { public List<ImageEdge> getEdges() { return field("edges"); } }
    public static class ImageEdge extends Edge<ImageEdge> { public Image getNode() { return field("node"); } }
    public static class ImageConnectionQuery extends ConnectionQuery<ImageConnectionQuery> { ImageConnectionQuery(StringBuilder b) { super(b); } public ImageConnectionQuery edges(ImageEdgeQueryDefinition d) { return object("edges", ImageEdgeQuery::new, d::define); } }
    public static class ImageEdgeQuery extends EdgeQuery<ImageEdgeQuery> { ImageEdgeQuery(StringBuilder b) { super(b); } public ImageEdgeQuery node(ImageQueryDefinition d) { return object("node", ImageQuery::new, d::define); } }
    public interface ImageConnectionQueryDefinition { void define(ImageConnectionQuery query); }
    public interface ImageEdgeQueryDefinition { void define(ImageEdgeQuery query); }

    public static class MailingAddressConnection extends Connection<MailingAddressConnection> { public List<MailingAddressEdge> getEdges() { return field("edges"); } }
    public static class MailingAddressEdge extends Edge<MailingAddressEdge> { public MailingAddress getNode() { return field("node"); } }
    public static class MailingAddressConnectionQuery extends ConnectionQuery<MailingAddressConnectionQuery> { MailingAddressConnectionQuery(StringBuilder b) { super(b); } public MailingAddressConnectionQuery edges(MailingAddressEdgeQueryDefinition d) { return object("edges", MailingAddressEdgeQuery::new, d::define); } }
    public static class MailingAddressEdgeQuery extends EdgeQuery<MailingAddressEdgeQuery> { MailingAddressEdgeQuery(StringBuilder b) { super(b); } public MailingAddressEdgeQuery node(MailingAddressQueryDefinition d) { return object("node", MailingAddressQuery::new, d::define); } }
    public interface MailingAddressConnectionQueryDefinition { void define(MailingAddressConnectionQuery query); }
    public interface MailingAddressEdgeQueryDefinition { void define(MailingAddressEdgeQuery query); }

    public static class MediaConnection extends Connection<MediaConnection> { public List<MediaEdge> getEdges() { return field("edges"); } }
    public static class MediaEdge extends Edge<MediaEdge> { public Media getNode() { return field("node"); } }
    public static class MediaConnectionQuery extends ConnectionQuery<MediaConnectionQuery> { MediaConnectionQuery(StringBuilder b) { super(b); } public MediaConnectionQuery edges(MediaEdgeQueryDefinition d) { return object("edges", MediaEdgeQuery::new, d::define); } }
    public static class MediaEdgeQuery extends EdgeQuery<MediaEdgeQuery> { MediaEdgeQuery(StringBuilder b) { super(b); } public MediaEdgeQuery node(MediaQueryDefinition d) { return object("node", MediaQuery::new, d::define); } }
    public interface MediaConnectionQueryDefinition { void define(MediaConnectionQuery query); }
    public interface MediaEdgeQueryDefinition { void define(MediaEdgeQuery query); }

    public static class MetafieldConnection extends Connection<MetafieldConnection> { public List<MetafieldEdge> getEdges() { return field("edges"); } }
    public static class MetafieldEdge extends Edge<MetafieldEdge> { public Metafield getNode() { return field("node"); } }
    public static class MetafieldConnectionQuery extends ConnectionQuery<MetafieldConnectionQuery> { MetafieldConnectionQuery(StringBuilder b) { super(b); } public MetafieldConnectionQuery edges(MetafieldEdgeQueryDefinition d) { return object("edges", MetafieldEdgeQuery::new, d::define); } }
    public static class MetafieldEdgeQuery extends EdgeQuery<MetafieldEdgeQuery> { MetafieldEdgeQuery(StringBuilder b) { super(b); } public MetafieldEdgeQuery node(MetafieldQueryDefinition d) { return object("node", MetafieldQuery::new, d::define); } }
    public interface MetafieldConnectionQueryDefinition { void define(MetafieldConnectionQuery query); }
    public interface MetafieldEdgeQueryDefinition { void define(MetafieldEdgeQuery query); }

    public static class OrderConnection extends Connection<OrderConnection> { public List<OrderEdge> getEdges() { return field("edges"); } }
    public static class OrderEdge extends Edge<OrderEdge> { public Order getNode() { return field("node"); } }
    public static class OrderConnectionQuery extends ConnectionQuery<OrderConnectionQuery> { OrderConnectionQuery(StringBuilder b) { super(b); } public OrderConnectionQuery edges(OrderEdgeQueryDefinition d) { return object("edges", OrderEdgeQuery::new, d::define); } }
    public static class OrderEdgeQuery extends EdgeQuery<OrderEdgeQuery> { OrderEdgeQuery(StringBuilder b) { super(b); } public OrderEdgeQuery node(OrderQueryDefinition d) { return object("node", OrderQuery::new, d::define); } }
    public interface OrderConnectionQueryDefinition { void define(OrderConnectionQuery query); }
    public interface OrderEdgeQueryDefinition { void define(OrderEdgeQuery query); }

    public static class ProductConnection extends Connection<ProductConnection> { public List<ProductEdge> getEdges() { return field("edges"); } }
    public static class ProductEdge extends Edge<ProductEdge> { public Product getNode() { return field("node"); } }
    public static class ProductConnectionQuery extends ConnectionQuery<ProductConnectionQuery> { ProductConnectionQuery(StringBuilder b) { super(b); } public ProductConnectionQuery edges(ProductEdgeQueryDefinition d) { return object("edges", ProductEdgeQuery::new, d::define); } }
    public static class ProductEdgeQuery extends EdgeQuery<ProductEdgeQuery> { ProductEdgeQuery(StringBuilder b) { super(b); } public ProductEdgeQuery node(ProductQueryDefinition d) { return object("node", ProductQuery::new, d::define); } }
    public interface ProductConnectionQueryDefinition { void define(ProductConnectionQuery query); }
    public interface ProductEdgeQueryDefinition { void define(ProductEdgeQuery query); }

    public static class ProductVariantConnection extends Connection<ProductVariantConnection> { public List<ProductVariantEdge> getEdges() { return field("edges"); } }
    public static class ProductVariantEdge extends Edge<ProductVariantEdge> { public ProductVariant getNode() { return field("node"); } }
    public static class ProductVariantConnectionQuery extends ConnectionQuery<ProductVariantConnectionQuery> { ProductVariantConnectionQuery(StringBuilder b) { super(b); } public ProductVariantConnectionQuery edges(ProductVariantEdgeQueryDefinition d) { return object("edges", ProductVariantEdgeQuery::new, d::define); } }
    public static class ProductVariantEdgeQuery extends EdgeQuery<ProductVariantEdgeQuery> { ProductVariantEdgeQuery(StringBuilder b) { super(b); } public ProductVariantEdgeQuery node(ProductVariantQueryDefinition d) { return object("node", ProductVariantQuery::new, d::define); } }
    public interface ProductVariantConnectionQueryDefinition { void define(ProductVariantConnectionQuery query); }
    public interface ProductVariantEdgeQueryDefinition { void define(ProductVariantEdgeQuery query); }

    // ---- Inputs: required fields in the constructor, optional ones through setters (null = left out).

    public static class AttributeInput extends InputObject<AttributeInput> {
        public AttributeInput(String key, String value) { required("key", key); required("value", value); }
        public String getKey() { return value("key"); }
        public String getValue() { return value("value"); }
    }

    public static class CheckoutCreateInput extends InputObject<CheckoutCreateInput> {
        public String getEmail() { return value("email"); }
        public CheckoutCreateInput setEmail(String email) { return set("email", email); }
        public List<CheckoutLineItemInput> getLineItems() { return value("lineItems"); }
        public CheckoutCreateInput setLineItems(List<CheckoutLineItemInput> lineItems) { return set("lineItems", lineItems); }
        /**
         * Only lineItems here and company on MailingAddressInput have Input<...> accessors; the
         * published SDK has such a pair for every optional input field, which lets a caller send
         * any of them as an explicit null.
         */
        public Input<List<CheckoutLineItemInput>> getLineItemsInput() { return input("lineItems"); }
        public CheckoutCreateInput setLineItemsInput(Input<List<CheckoutLineItemInput>> lineItems) { return setInput("lineItems", lineItems); }
        public MailingAddressInput getShippingAddress() { return value("shippingAddress"); }
        public CheckoutCreateInput setShippingAddress(MailingAddressInput shippingAddress) { return set("shippingAddress", shippingAddress); }
        public String getNote() { return value("note"); }
        public CheckoutCreateInput setNote(String note) { return set("note", note); }
        public List<AttributeInput> getCustomAttributes() { return value("customAttributes"); }
        public CheckoutCreateInput setCustomAttributes(List<AttributeInput> customAttributes) { return set("customAttributes", customAttributes); }
        public CurrencyCode getPresentmentCurrencyCode() { return value("presentmentCurrencyCode"); }
        public CheckoutCreateInput setPresentmentCurrencyCode(CurrencyCode code) { return set("presentmentCurrencyCode", code); }
    }

    public static class CheckoutLineItemInput extends InputObject<CheckoutLineItemInput> {
        public CheckoutLineItemInput(int quantity, ID variantId) { required("quantity", quantity); required("variantId", variantId); }
        public Integer getQuantity() { return value("quantity"); }
        public ID getVariantId() { return value("variantId"); }
        public List<AttributeInput> getCustomAttributes() { return value("customAttributes"); }
        public CheckoutLineItemInput setCustomAttributes(List<AttributeInput> customAttributes) { return set("customAttributes", customAttributes); }
    }

    public static class CheckoutLineItemUpdateInput extends InputObject<CheckoutLineItemUpdateInput> {
        public ID getId() { return value("id"); }
        public CheckoutLineItemUpdateInput setId(ID id) { return set("id", id); }
        public ID getVariantId() { return value("variantId"); }
        public CheckoutLineItemUpdateInput setVariantId(ID variantId) { return set("variantId", variantId); }
        public Integer getQuantity() { return value("quantity"); }
        public CheckoutLineItemUpdateInput setQuantity(Integer quantity) { return set("quantity", quantity); }
        public List<AttributeInput> getCustomAttributes() { return value("customAttributes"); }
        public CheckoutLineItemUpdateInput setCustomAttributes(List<AttributeInput> customAttributes) { return set("customAttributes", customAttributes); }
    }

    public static class CheckoutAttributesUpdateV2Input extends InputObject<CheckoutAttributesUpdateV2Input> {
        public String getNote() { return value("note"); }
        public CheckoutAttributesUpdateV2Input setNote(String note) { return set("note", note); }
        public List<AttributeInput> getCustomAttributes() { return value("customAttributes"); }
        public CheckoutAttributesUpdateV2Input setCustomAttributes(List<AttributeInput> customAttributes) { return set("customAttributes", customAttributes); }
        public Boolean getAllowPartialAddresses() { return value("allowPartialAddresses"); }
        public CheckoutAttributesUpdateV2Input setAllowPartialAddresses(Boolean allow) { return set("allowPartialAddresses", allow); }
    }

    public static class MoneyInput extends InputObject<MoneyInput> {
        public MoneyInput(String amount, CurrencyCode currencyCode) { required("amount", amount); required("currencyCode", currencyCode); }
        public String getAmount() { return value("amount"); }
        public CurrencyCode getCurrencyCode() { return value("currencyCode"); }
    }

    public static class MailingAddressInput extends InputObject<MailingAddressInput> {
        public String getAddress1() { return value("address1"); }
        public MailingAddressInput setAddress1(String address1) { return set("address1", address1); }
        public String getAddress2() { return value("address2"); }
        public MailingAddressInput setAddress2(String address2) { return set("address2", address2); }
        public String getCity() { return value("city"); }
        public MailingAddressInput setCity(String city) { return set("city", city); }
        public String getCompany() { return value("company"); }
        public MailingAddressInput setCompany(String company) { return set("company", company); }
        public Input<String> getCompanyInput() { return input("company"); }
        public MailingAddressInput setCompanyInput(Input<String> company) { return setInput("company", company); }
        public String getCountry() { return value("country"); }
        public MailingAddressInput setCountry(String country) { return set("country", country); }
        public String getFirstName() { return value("firstName"); }
        public MailingAddressInput setFirstName(String firstName) { return set("firstName", firstName); }
        public String getLastName() { return value("lastName"); }
        public MailingAddressInput setLastName(String lastName) { return set("lastName", lastName); }
        public String getPhone() { return value("phone"); }
        public MailingAddressInput setPhone(String phone) { return set("phone", phone); }
        public String getProvince() { return value("province"); }
        public MailingAddressInput setProvince(String province) { return set("province", province); }
        public String getZip() { return value("zip"); }
        public MailingAddressInput setZip(String zip) { return set("zip", zip); }
    }

    public static class CreditCardPaymentInputV2 extends InputObject<CreditCardPaymentInputV2> {
        public CreditCardPaymentInputV2(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress, String vaultId) {
            required("paymentAmount", paymentAmount); required("idempotencyKey", idempotencyKey); required("billingAddress", billingAddress); required("vaultId", vaultId);
        }
        public Boolean getTest() { return value("test"); }
        public CreditCardPaymentInputV2 setTest(Boolean test) { return set("test", test); }
    }

    public static class TokenizedPaymentInputV2 extends InputObject<TokenizedPaymentInputV2> {
        public TokenizedPaymentInputV2(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress, String type, String paymentData) {
            required("paymentAmount", paymentAmount); required("idempotencyKey", idempotencyKey); required("billingAddress", billingAddress); required("type", type); required("paymentData", paymentData);
        }
        public String getIdentifier() { return value("identifier"); }
        public TokenizedPaymentInputV2 setIdentifier(String identifier) { return set("identifier", identifier); }
        public Boolean getTest() { return value("test"); }
        public TokenizedPaymentInputV2 setTest(Boolean test) { return set("test", test); }
    }

    public static class CustomerAccessTokenCreateInput extends InputObject<CustomerAccessTokenCreateInput> {
        public CustomerAccessTokenCreateInput(String email, String password) { required("email", email); required("password", password); }
    }

    public static class CustomerCreateInput extends InputObject<CustomerCreateInput> {
        public CustomerCreateInput(String email, String password) { required("email", email); required("password", password); }
        public String getFirstName() { return value("firstName"); }
        public CustomerCreateInput setFirstName(String firstName) { return set("firstName", firstName); }
        public String getLastName() { return value("lastName"); }
        public CustomerCreateInput setLastName(String lastName) { return set("lastName", lastName); }
        public String getPhone() { return value("phone"); }
        public CustomerCreateInput setPhone(String phone) { return set("phone", phone); }
        public Boolean getAcceptsMarketing() { return value("acceptsMarketing"); }
        public CustomerCreateInput setAcceptsMarketing(Boolean acceptsMarketing) { return set("acceptsMarketing", acceptsMarketing); }
    }

    // ---- Enums. A value the stand-in does not know parses as UNKNOWN_VALUE.

    public enum CheckoutErrorCode {
        ALREADY_COMPLETED, BAD_DOMAIN, BLANK, CART_DOES_NOT_MEET_DISCOUNT_REQUIREMENTS_NOTICE, CUSTOMER_ALREADY_USED_ONCE_PER_CUSTOMER_DISCOUNT_NOTICE,
        DISCOUNT_ALREADY_APPLIED, DISCOUNT_CODE_APPLICATION_FAILED, DISCOUNT_DISABLED, DISCOUNT_EXPIRED, DISCOUNT_LIMIT_REACHED, DISCOUNT_NOT_FOUND,
        EMPTY, EXPIRED_QUEUE_TOKEN, GIFT_CARD_ALREADY_APPLIED, GIFT_CARD_CODE_INVALID, GIFT_CARD_CURRENCY_MISMATCH, GIFT_CARD_DEPLETED,
        GIFT_CARD_DISABLED, GIFT_CARD_EXPIRED, GIFT_CARD_NOT_FOUND, GIFT_CARD_UNUSABLE, GREATER_THAN_OR_EQUAL_TO, INVALID,
        INVALID_COUNTRY_AND_CURRENCY, INVALID_FOR_COUNTRY, INVALID_FOR_COUNTRY_AND_PROVINCE, INVALID_PROVINCE_IN_COUNTRY, INVALID_QUEUE_TOKEN,
        INVALID_REGION_IN_COUNTRY, INVALID_STATE_IN_COUNTRY, LESS_THAN, LESS_THAN_OR_EQUAL_TO, LINE_ITEM_NOT_FOUND, LOCKED,
        MISSING_PAYMENT_INPUT, NOT_ENOUGH_IN_STOCK, NOT_SUPPORTED, PRESENT, SHIPPING_RATE_EXPIRED, THROTTLED_DURING_CHECKOUT, TOO_LONG,
        TOTAL_PRICE_MISMATCH, UNABLE_TO_APPLY, UNKNOWN_VALUE
    }

    public enum CustomerErrorCode {
        ALREADY_ENABLED, BAD_DOMAIN, BLANK, CONTAINS_HTML_TAGS, CONTAINS_URL, CUSTOMER_DISABLED, INVALID, INVALID_MULTIPASS_REQUEST, NOT_FOUND,
        PASSWORD_STARTS_OR_ENDS_WITH_WHITESPACE, TAKEN, TOKEN_INVALID, TOO_LONG, TOO_SHORT, UNIDENTIFIED_CUSTOMER, UNKNOWN_VALUE
    }

    public enum MediaContentType { EXTERNAL_VIDEO, IMAGE, MODEL_3D, VIDEO, UNKNOWN_VALUE }

    public enum ProductSortKeys { BEST_SELLING, CREATED_AT, ID, PRICE, PRODUCT_TYPE, RELEVANCE, TITLE, UPDATED_AT, VENDOR, UNKNOWN_VALUE }

    public enum ProductCollectionSortKeys { BEST_SELLING, COLLECTION_DEFAULT, CREATED, ID, MANUAL, PRICE, RELEVANCE, TITLE, UNKNOWN_VALUE }

    public enum CurrencyCode {
        AED, AFN, ALL, AMD, ANG, AOA, ARS, AUD, AWG, AZN, BAM, BBD, BDT, BGN, BHD, BIF, BMD, BND, BOB, BRL, BSD, BTN, BWP, BYN, BZD, CAD,
        CDF, CHF, CLP, CNY, COP, CRC, CUC, CUP, CVE, CZK, DJF, DKK, DOP, DZD, EGP, ERN, ETB, EUR, FJD, FKP, GBP, GEL, GHS, GIP, GMD, GNF,
        GTQ, GYD, HKD, HNL, HRK, HTG, HUF, IDR, ILS, INR, IQD, IRR, ISK, JMD, JOD, JPY, KES, KGS, KHR, KMF, KPW, KRW, KWD, KYD, KZT, LAK,
        LBP, LKR, LRD, LSL, LYD, MAD, MDL, MGA, MKD, MMK, MNT, MOP, MRU, MUR, MVR, MWK, MXN, MYR, MZN, NAD, NGN, NIO, NOK, NPR, NZD, OMR,
        PAB, PEN, PGK, PHP, PKR, PLN, PYG, QAR, RON, RSD, RUB, RWF, SAR, SBD, SCR, SDG, SEK, SGD, SHP, SLE, SLL, SOS, SRD, SSP, STN, SVC,
        SYP, SZL, THB, TJS, TMT, TND, TOP, TRY, TTD, TWD, TZS, UAH, UGX, USD, UYU, UZS, VED, VES, VND, VUV, WST, XAF, XCD, XOF, XPF, YER,
        ZAR, ZMW, ZWG, ZWL, UNKNOWN_VALUE
    }

    public enum CountryCode {
        AC, AD, AE, AF, AG, AI, AL, AM, AN, AO, AR, AT, AU, AW, AX, AZ, BA, BB, BD, BE, BF, BG, BH, BI, BJ, BL, BM, BN, BO, BQ, BR, BS, BT,
        BV, BW, BY, BZ, CA, CC, CD, CF, CG, CH, CI, CK, CL, CM, CN, CO, CR, CU, CV, CW, CX, CY, CZ, DE, DJ, DK, DM, DO, DZ, EC, EE, EG, EH,
        ER, ES, ET, FI, FJ, FK, FO, FR, GA, GB, GD, GE, GF, GG, GH, GI, GL, GM, GN, GP, GQ, GR, GS, GT, GW, GY, HK, HM, HN, HR, HT, HU, ID,
        IE, IL, IM, IN, IO, IQ, IR, IS, IT, JE, JM, JO, JP, KE, KG, KH, KI, KM, KN, KP, KR, KW, KY, KZ, LA, LB, LC, LI, LK, LR, LS, LT, LU,
        LV, LY, MA, MC, MD, ME, MF, MG, MK, ML, MM, MN, MO, MQ, MR, MS, MT, MU, MV, MW, MX, MY, MZ, NA, NC, NE, NF, NG, NI, NL, NO, NP, NR,
        NU, NZ, OM, PA, PE, PF, PG, PH, PK, PL, PM, PN, PS, PT, PY, QA, RE, RO, RS, RU, RW, SA, SB, SC, SD, SE, SG, SH, SI, SJ, SK, SL, SM,
        SN, SO, SR, SS, ST, SV, SX, SY, SZ, TA, TC, TD, TF, TG, TH, TJ, TK, TL, TM, TN, TO, TR, TT, TV, TW, TZ, UA, UG, UM, US, UY, UZ, VA,
        VC, VE, VG, VN, VU, WF, WS, XK, YE, YT, ZA, ZM, ZW, ZZ, UNKNOWN_VALUE
    }
}
