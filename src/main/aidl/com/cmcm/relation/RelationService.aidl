package com.cmcm.relation;

// Binder of the contact relation service handed out by ICMClient.getRelationService().
interface RelationService {
}
