/*
 * Names the kinds of server response the SDK distinguishes, as plain constants with no fields or
 * methods. Each constant carries nothing beyond its name and its position.
 */
package com.evberen.ottsdk.enums;

/**
 * Ordinals follow declaration order, so inserting or moving a constant changes ordinal() and
 * compareTo results for every constant after it, while appending at the end leaves existing
 * ordinals unchanged.
 */
public enum ResponseType {
    ConfigDataResponse, PageResponse, PageSectionResponse, PlayerResponse,
    /**
     * valueOf matches names case-sensitively, so lower-case entries such as changePackage,
     * sectionDataResponse and cancelSubscriptionResponse must be looked up exactly as spelled.
     */
    PaymentResponse, PackageGenericResponse, changePackage, UpgradePackage, DowngradePackage,
    PackagePreInfo, PaymentContentResponse, PaymentOrderResponse,
    PaymentOrderSummaryResponse, PaymentStatusResponse,
    SearchResultsResponse, SearchCategoryResults, UserWatchListResponse, UpdatePasswordResponse,
    GiftPackResponse, ActivePackagesResponse, PackagesUpgradeDownGrade, TransactionHistoryResponse,
    PayBillDetailsResponse, FormDataResponse, SubmitFormResponse, LogoutResponse, SearchSuggestionResponse, SectionsMetaDataResponse , CatchupItemResponse, ChannelDetailsResponse, ChannelStreamResponse, ChannelEpgResponse, BannersResponse, sectionDataResponse
    , FreeTrialListResponse, ActivateFreeTrialResponse, NextVideoResponse,EPGResponse,EPGForTVResponse,EPGResponseDirect, EPGChannelResponse, EPGProgramsResponse, EPGUserProgramPrefResponse
    , PlayListResponse, PlayListActionResponse, PlayListsDataResponse, GroupListsDataResponse
    , DateTimeResponse, VerifyOTPResponse, UserObjectResponse, UserAdditionalDetailsObjectResponse, UserSignUPWithPaymentResponse, UserSignUPWithPaymentCompleteResponse
    , UserLanguagePreferenceResponse,UserTimeZonePreferenceResponse, UserFavouritesListResponse, UserPreferencesResponse, UserAccountResponse
    , ServermessageResponse, PayPalMessageResponse, ClientTokenResponse, GenerateOTPmessageResponse, LogoutmessageResponse, EncryptedStreamResponse
    , EncryptedPaymentOrderIdResponse, EncryptedAddNewCardResponse, EncryptedLoginResponse
    , EncryptedSocialLoginResponse ,EncryptedRegisterResponse, EncryptedSocialRegisterResponse, EncryptedChangePasswordResponse, EncryptedUploadDetailsResponse, UploadUpdateDetailsResponse, UploadCategoriesResponse, UserLinkedDevicesResponse, ApplyCouponResponse, NotificationTokenResponse, UpdateAmazonReceiptResponse, UserAddressUpdateResponse
    , UserTransactionResponse, cancelSubscriptionResponse, CellulantPackDetailsResponse, CCdetailsResponse
    , UpdateCCDetailsResponse, UpdateRecordingResponse, RedeemVoucherResponse, GdprConsentResponse
    , AllBottomTemplates, BottomTemplate, BottomTemplateInfoResponse, ActiveStreamSession
    , StreamPollResponse, RemoveStreamSession, updateOfflineDownload, offlineDownloadSalientDelete
    , UserProfileFormResponse, QuestionsListResponse, GenreResponse, GenreContentResponse, PublishedQuestionsResponse
    }
